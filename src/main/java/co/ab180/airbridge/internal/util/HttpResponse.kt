/*
 * Immutable holder for an HTTP status code with its optional message and body text.
 */
package co.ab180.airbridge.internal.util

public data class HttpResponse(val responseCode: Int, val responseMessage: String?, val responseBody: String?)
