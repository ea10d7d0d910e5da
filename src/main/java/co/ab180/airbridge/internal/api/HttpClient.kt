/*
 * Wraps URL.openConnection so connections come from one injectable object.
 */
package co.ab180.airbridge.internal.api

import java.net.URL
import java.net.URLConnection

internal class HttpClient {
    fun openConnection(url: URL): URLConnection = url.openConnection()
}
