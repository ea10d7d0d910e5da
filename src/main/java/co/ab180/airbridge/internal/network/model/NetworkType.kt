package co.ab180.airbridge.internal.network.model

/**
 * The active connection kind, as the device collector sees it.
 */
internal enum class NetworkType {
    NONE, MOBILE, WIFI
}
