/*
 * Computes an HMAC of msg keyed by key with the named JCA algorithm, and renders the digest by
 * formatting each byte through one Formatter.
 */
package co.ab180.airbridge.internal.signature

import java.util.Formatter
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic
import rrtucr.e

internal object Hmac {
    private fun toHex(bytes: ByteArray): String {
        return Formatter().apply {
            bytes.forEach {
                format(e.a(2555), it)
            }
        }.toString()
    }

    @JvmStatic
    fun generate(msg: String, key: String, alg: String): String =
        Mac.getInstance(alg).apply {
            // toByteArray() encodes as UTF-8, and an unknown alg makes Mac.getInstance throw.
            init(SecretKeySpec(key.toByteArray(), alg))
        }.doFinal(msg.toByteArray()).let { toHex(it) }
}
