package co.ab180.airbridge.internal.network.model

/**
 * Where a tracked event came from.
 */
enum class EventSource {
    WEB_SDK
}
