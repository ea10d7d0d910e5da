package co.ab180.airbridge.reactnative.module

import co.ab180.airbridge.Airbridge
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * The web interface from JS, through the SDK's web module: the post-message script, and a command
 * from the web page.
 */
class WebInterfaceInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "WebInterfaceInteractor"

    @ReactMethod
    fun createWebInterfaceScript(webToken: String, postMessageScript: String, promise: Promise) {
        promise.resolve(Airbridge.modules.getWebModule()?.buildPostMessageScript(webToken, postMessageScript))
    }

    @ReactMethod
    fun handleWebInterfaceCommand(command: String) {
        Airbridge.modules.getWebModule()?.sendCommand(command)
    }
}
