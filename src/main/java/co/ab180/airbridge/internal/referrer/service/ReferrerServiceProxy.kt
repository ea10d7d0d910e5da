package co.ab180.airbridge.internal.referrer.service

import android.os.Bundle
import android.os.IBinder
import co.ab180.airbridge.internal.platform.base.binding.call

/**
 * Asks the bound referrer service for the referrer bundle of the package named in the request.
 */
internal class ReferrerServiceProxy(private val binder: IBinder) {
    fun requestReferrer(request: Bundle): Bundle = binder.call(1, { data ->
        data.writeInt(1)
        request.writeToParcel(data, 0)
    }) { it.readBundle(javaClass.classLoader)!! }
}
