package co.ab180.airbridge.reactnative.module

import co.ab180.airbridge.internal.link.WebViewBridge
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * The web interface from JS: the post-message script, and a command from the web page.
 */
class WebInterfaceInteractor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "WebInterfaceInteractor"

    private val bridge = WebViewBridge()

    @ReactMethod
    fun createWebInterfaceScript(webToken: String, postMessageScript: String, promise: Promise) {
        promise.resolve(bridge.buildPostMessageScript(webToken, postMessageScript))
    }

    @ReactMethod
    fun handleWebInterfaceCommand(command: String) {
        bridge.sendCommand(command)
    }
}
