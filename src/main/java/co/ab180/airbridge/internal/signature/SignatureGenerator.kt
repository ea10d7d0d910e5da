package co.ab180.airbridge.internal.signature

import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.di.ServiceLocator

/**
 * Signs an event body with the option's secret key: by the native library when it loaded, by
 * [Hmac] otherwise.
 */
internal object SignatureGenerator {
    private val nativeLib by lazy { NativeLib() }

    fun sign(message: String, timestamp: Long): String {
        val secretKey = ServiceLocator.inject(AirbridgeOption::class.java).value.secretKey.orEmpty()
        if (nativeLib.isLoaded()) return nativeLib.generate(secretKey, message, timestamp)
        return Hmac.generate(message + timestamp, secretKey, "HmacSHA256")
    }
}
