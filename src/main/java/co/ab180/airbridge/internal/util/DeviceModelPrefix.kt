package co.ab180.airbridge.internal.util

/**
 * What a sandbox device puts before its model name. The SDK's own text is not known; this one
 * is made up here.
 */
internal object DeviceModelPrefix {
    private const val PREFIX = "sandbox"

    fun get(): String = PREFIX
}
