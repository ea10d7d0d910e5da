/*
 * Bridges three asynchronous SDK lookups to JS promises. In each, the success callback resolves
 * with a value or map, and the failure callback rejects with the method's name as the error code.
 * The vendor string is passed through unchanged to pick the provider's source.
 */
package co.ab180.airbridge.reactnative.module

import co.ab180.airbridge.Airbridge
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap

/**
 * Identifiers from JS: the device id, and advertising ids and install referrers by vendor.
 */
class FetchInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "FetchInteractor"

    @ReactMethod
    fun fetchDeviceId(promise: Promise) {
        Airbridge.modules.getIdentityModule()?.fetchDeviceId({ promise.resolve(it) }, { promise.reject("fetchDeviceId", it) })
    }

    @ReactMethod
    fun requestAdvertisingId(vendor: String, promise: Promise) {
        // The advertising id result becomes a map of the id and the limit-ad-tracking flag.
        Airbridge.identities.getAdvertisingIdProvider()?.requestAdvertisingId(vendor, {
            promise.resolve(WritableNativeMap().apply {
                putString("id", it.id)
                putBoolean("isLimitAdTrackingEnabled", it.isLimitAdTrackingEnabled)
            })
        }, { promise.reject("requestAdvertisingId", it) })
    }

    @ReactMethod
    fun requestReferrerDetails(vendor: String, promise: Promise) {
        Airbridge.identities.getReferrerProvider()?.requestReferrerDetails(vendor, {
            promise.resolve(WritableNativeMap().apply {
                putString("installReferrer", it.installReferrer)
                // The timestamps go to JS as doubles, for example 1700000000 becomes 1.7E9. A null
                // timestamp leaves its key out of the map rather than setting null.
                it.referrerClickTimestampSeconds?.let { seconds -> putDouble("referrerClickTimestampSeconds", seconds.toDouble()) }
                it.installBeginTimestampSeconds?.let { seconds -> putDouble("installBeginTimestampSeconds", seconds.toDouble()) }
            })
        }, { promise.reject("requestReferrerDetails", it) })
    }
}
