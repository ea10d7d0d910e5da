package co.ab180.airbridge.internal.util

/**
 * The tag an object logs under: its class's simple name.
 */
internal object LogTags {
    fun nameOf(owner: Any): String = owner.javaClass.simpleName
}
