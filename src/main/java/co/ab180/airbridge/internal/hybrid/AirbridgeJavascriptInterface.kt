package co.ab180.airbridge.internal.hybrid

import android.webkit.JavascriptInterface

/**
 * What the web page calls: each command goes to HybridCommandHandler.
 */
internal class AirbridgeJavascriptInterface(private val webToken: String) {
    @JavascriptInterface
    fun postMessage(command: String) = HybridCommandHandler.dispatch(command)
}
