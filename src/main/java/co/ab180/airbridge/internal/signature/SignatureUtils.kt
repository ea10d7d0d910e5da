package co.ab180.airbridge.internal.signature

import java.nio.ByteBuffer
import kotlin.text.Charsets
import rrtucr.e

// Prepends the pad text until the string reaches the given length
fun String.padStart(capacity: Int): String {
    var str = this
    while (str.length < capacity) {
        str = e.a(19731) + str
    }
    return str
}

/**
 * isLetterOrDigit also accepts non-ASCII letters and digits, not just 0-9 and A-Z.
 */
fun String.isAlphanumeric64(): Boolean =
    length == 64 && all { it.isLetterOrDigit() }

/**
 * putLong at index 0 writes eight big-endian bytes; capacity below 8 throws, larger leaves
 * trailing zeros.
 */
fun Long.toBytes(capacity: Int): ByteArray =
    ByteBuffer.allocate(capacity).putLong(0, this).array()

fun String.toUtf8Bytes(): ByteArray =
    toByteArray(Charsets.UTF_8)
