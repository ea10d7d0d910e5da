package co.ab180.airbridge.internal.util

/**
 * A size in bytes, compared with the event buffer's limit.
 */
@JvmInline
internal value class ByteSize private constructor(private val bytes: Long) : Comparable<ByteSize> {
    override fun compareTo(other: ByteSize): Int = bytes.compareTo(other.bytes)

    companion object {
        fun fromBytes(bytes: Number): ByteSize = ByteSize(bytes.toLong())

        // The buffer limit option is given in bytes.
        fun fromBufferLimit(limit: Number): ByteSize = fromBytes(limit)
    }
}
