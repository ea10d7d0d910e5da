package co.ab180.airbridge.internal.network.model

/**
 * The kind of a tracked event; its code is the ordinal. The core gives ordinal 0 the stored install
 * event UUID; of the others, only the type the callers name is known.
 */
internal enum class EventType {
    INSTALL,
    UNDEFINED;

    fun getKey(): String = name

    companion object {
        fun fromCode(code: Int): EventType = entries.getOrElse(code) { UNDEFINED }
    }
}
