/*
 * Connects a WebView to the hybrid layer: registers a JavaScript interface carrying the web token,
 * and delegates script building to ScriptBuilder and command handling to HybridCommandHandler.
 */
package co.ab180.airbridge.internal.link

import android.webkit.WebView
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.hybrid.AirbridgeJavascriptInterface
import co.ab180.airbridge.internal.hybrid.HybridCommandHandler
import co.ab180.airbridge.internal.hybrid.ScriptBuilder

class WebViewBridge : WebModule {
    override fun attachJavascriptInterface(webView: WebView, webToken: String) {
        // The interface object is bound to this token; the name it is exposed under in the page
        // comes from a looked-up string.
        webView.addJavascriptInterface(
            AirbridgeJavascriptInterface(webToken),
            rrtucr.e.a(21626)
        )
        Logger.log(rrtucr.e.a(21627) + webToken + ")")
        Logger.d(rrtucr.e.a(21628))
    }

    override fun buildPostMessageScript(webToken: String, postMessageScript: String): String {
        return ScriptBuilder.buildScript(webToken, postMessageScript)
    }

    override fun sendCommand(command: String) {
        HybridCommandHandler.dispatch(command)
    }
}
