package co.ab180.airbridge.reactnative.module

import co.ab180.airbridge.internal.InstallRepository
import co.ab180.airbridge.internal.di.ServiceLocator
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * The SDK's switch: sets it when a value is given and resolves its current state.
 */
class SwitchInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "SwitchInteractor"

    @ReactMethod
    fun setFlag(value: Boolean?, promise: Promise) {
        promise.resolve(ServiceLocator.inject(InstallRepository::class.java).value.setFlag(value))
    }
}
