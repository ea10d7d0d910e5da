package co.ab180.airbridge.internal.referrer.service2

import android.os.Bundle
import android.os.IBinder
import co.ab180.airbridge.internal.referrer.service.ReferrerServiceProxy

/**
 * Sends a request bundle to the bound referrer service and hands its answer to the callback.
 */
internal class ServiceBinder(private val binder: IBinder) {
    fun call(request: Bundle, callback: ResultCallback) {
        // The service's interface descriptor and transaction code are not known from the code: the
        // bundle goes over the same plain transact as ReferrerServiceProxy's.
        callback.onResult(ReferrerServiceProxy(binder).requestReferrer(request))
    }
}
