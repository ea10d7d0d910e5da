/*
 * React Native module whose static onDeeplinkReceived emits the URI's string form. It does not set
 * JSEventEmitter's context itself, so nothing is sent while that context is null.
 */
package co.ab180.airbridge.reactnative.module

import android.net.Uri
import co.ab180.airbridge.reactnative.common.JSEventEmitter
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * Sends received deeplinks to JS as the event AirbridgeDeeplink.
 */
class DeeplinkInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "DeeplinkInteractor"

    companion object {
        fun onDeeplinkReceived(uri: Uri) = JSEventEmitter.emit("AirbridgeDeeplink", uri.toString())
    }
}
