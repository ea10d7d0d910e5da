/*
 * Declares attaching the bridge to a WebView, building its post-message script, and sending
 * commands.
 */
package co.ab180.airbridge.internal.link

import android.webkit.WebView

interface WebModule {
    fun attachJavascriptInterface(webView: WebView, webToken: String)
    fun buildPostMessageScript(webToken: String, postMessageScript: String): String
    fun sendCommand(command: String)
}
