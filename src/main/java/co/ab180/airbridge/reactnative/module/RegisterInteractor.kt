/*
 * React Native module with one JS method per user setter or clear call on Airbridge, forwarded
 * with the same arguments. It covers id, email, phone, attributes, user aliases and device
 * aliases, each with set, remove or clear. None of these methods returns a value to JS, and
 * setUserAttribute is the only one that inspects its argument.
 */
package co.ab180.airbridge.reactnative.module

import co.ab180.airbridge.Airbridge
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * The user's data from JS: id, email, phone, attributes, aliases and device aliases.
 */
class RegisterInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "RegisterInteractor"

    @ReactMethod fun setUserID(id: String) = Airbridge.setUserID(id)
    @ReactMethod fun clearUserID() = Airbridge.clearUserID()
    @ReactMethod fun setUserEmail(email: String) = Airbridge.setUserEmail(email)
    @ReactMethod fun clearUserEmail() = Airbridge.clearUserEmail()
    @ReactMethod fun setUserPhone(phone: String) = Airbridge.setUserPhone(phone)
    @ReactMethod fun clearUserPhone() = Airbridge.clearUserPhone()

    /** JS numbers come as Int, Long or Double; other kinds of value are ignored. */
    @ReactMethod
    fun setUserAttribute(key: String, value: Any?) {
        // Each branch calls the Airbridge overload for the value's runtime type. A when without
        // else means a null, map or array value makes no call at all.
        when (value) {
            is Int -> Airbridge.setUserAttribute(key, value)
            is Long -> Airbridge.setUserAttribute(key, value)
            is Double -> Airbridge.setUserAttribute(key, value)
            is Boolean -> Airbridge.setUserAttribute(key, value)
            is String -> Airbridge.setUserAttribute(key, value)
        }
    }

    @ReactMethod fun removeUserAttribute(key: String) = Airbridge.removeUserAttribute(key)
    @ReactMethod fun clearUserAttributes() = Airbridge.clearUserAttributes()
    /**
     * Aliases take string keys and string values only, unlike attributes.
     */
    @ReactMethod fun setUserAlias(key: String, value: String) = Airbridge.setUserAlias(key, value)
    @ReactMethod fun removeUserAlias(key: String) = Airbridge.removeUserAlias(key)
    @ReactMethod fun clearUserAlias() = Airbridge.clearUserAlias()
    @ReactMethod fun setDeviceAlias(key: String, value: String) = Airbridge.setDeviceAlias(key, value)
    @ReactMethod fun removeDeviceAlias(key: String) = Airbridge.removeDeviceAlias(key)
    @ReactMethod fun clearDeviceAlias() = Airbridge.clearDeviceAlias()
    @ReactMethod fun clearUser() = Airbridge.clearUser()
}
