package co.ab180.airbridge.internal.referrer.service2

import android.os.Bundle

/**
 * Receives the bundle the referrer service answers with.
 */
internal interface ResultCallback {
    fun onResult(bundle: Bundle)
}
