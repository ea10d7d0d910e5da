package co.ab180.airbridge.internal.util

/**
 * A response outside 2xx: its status code, with the error body as the message.
 */
internal class HttpResponseException(private val statusCode: Int, message: String) : Exception(message) {
    fun getStatusCode(): Int = statusCode
}
