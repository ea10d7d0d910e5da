/*
 * Tries to load a native library when constructed. A failure is logged and not thrown, and
 * isLoaded stays false, so calling generate then throws UnsatisfiedLinkError.
 */
package co.ab180.airbridge.internal.signature

import co.ab180.airbridge.internal.Logger

internal class NativeLib {
    private var loaded = false

    init {
        try {
            System.loadLibrary(rrtucr.e.a(3637))
            loaded = true
        } catch (e: Throwable) {
            Logger.warn("${rrtucr.e.a(3638)}${e.message}")
        }
    }

    fun isLoaded(): Boolean = loaded

    external fun generate(
        secretKey: String,
        message: String,
        timestamp: Long
    ): String
}
