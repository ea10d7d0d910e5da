/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and returns the hash as
 * lowercase hex through bytesToHex.
 */
package co.ab180.airbridge.internal.util

import co.ab180.airbridge.internal.Logger
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal fun String.digest(algorithm: String = rrtucr.e.a(9967)): String {
    // Empty input skips hashing and returns the same fixed string that the failure paths return.
    if (isEmpty()) {
        return rrtucr.e.a(9966)
    }

    return try {
        val digest = MessageDigest.getInstance(algorithm)
        digest.update(toByteArray(Charsets.UTF_8))
        digest.digest().bytesToHex()
    } catch (e: NoSuchAlgorithmException) {
        Logger.f(e)
        rrtucr.e.a(9966)
    } catch (e: InvalidKeyException) {
        Logger.f(e)
        rrtucr.e.a(9966)
    }
}
