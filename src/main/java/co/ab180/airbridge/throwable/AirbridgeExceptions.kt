/*
 * Three exception types, and only the HTTP one stores data besides its message: the response's
 * status code and body.
 */
package co.ab180.airbridge.throwable

class AirbridgeHttpResponseException(val statusCode: Int, message: String, val body: String) : Exception(message)

class AirbridgeAppNameIsNotMatchedException(message: String?) : Exception(message)

class AirbridgeTrackingLinkOpenException : Exception()
