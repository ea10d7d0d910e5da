/*
 * Hex encoding for strings, taken as their UTF-8 bytes, and for byte arrays.
 */
package co.ab180.airbridge.internal.util

internal fun String?.stringToHex(): String? {
    return this?.toByteArray(Charsets.UTF_8)?.bytesToHex()
}

internal fun ByteArray.bytesToHex(): String {
    // %02x pads each byte to two lowercase digits, and a negative byte prints as its unsigned
    // value, e.g. -1 becomes ff.
    return this.joinToString(separator = rrtucr.e.a(12761)) { "%02x".format(it) }
}
