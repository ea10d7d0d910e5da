package co.ab180.airbridge.internal.network.model

/**
 * The kind of a tracked event; its code is the ordinal. Only the type the callers name is known.
 */
internal enum class EventType {
    UNDEFINED;

    fun getKey(): String = name

    companion object {
        fun fromCode(code: Int): EventType = entries.getOrElse(code) { UNDEFINED }
    }
}
