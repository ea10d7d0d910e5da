package co.ab180.airbridge.reactnative.module

import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Sends received deeplinks to JS as the event AirbridgeDeeplink. Its methods come with the
 * deeplink issue.
 */
class DeeplinkInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    init {
        context = reactContext
    }

    override fun getName() = "DeeplinkInteractor"

    companion object {
        private var context: ReactApplicationContext? = null

        fun onDeeplinkReceived(uri: Uri) {
            context?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                ?.emit("AirbridgeDeeplink", uri.toString())
        }
    }
}
