package co.ab180.airbridge.internal.external.service.base

import android.content.Context
import android.content.Intent
import co.ab180.airbridge.internal.advertising.AdvertisingInfo
import co.ab180.airbridge.internal.advertising2.AdvertisingBinderCallback
import co.ab180.airbridge.internal.platform.base.binding.BinderConnection

/**
 * A client of the advertising ID service: binds to the service that createServiceIntent() names.
 */
internal abstract class ServiceClient<T : AdvertisingInfo>(protected val context: Context) {
    abstract suspend fun fetchAdvertisingInfo(): T?

    abstract fun createServiceIntent(): Intent

    abstract fun getServiceAction(): String

    abstract fun getServiceClassName(): String

    abstract fun isPlatformSupported(): Boolean

    /**
     * False when the bind does not start; otherwise onResult gets what the service answers, read
     * as AdvertisingBinderCallback reads it.
     */
    fun bindService(onResult: (AdvertisingInfo) -> Unit): Boolean = context.bindService(createServiceIntent(), BinderConnection { service ->
        val info = AdvertisingBinderCallback.read(service)
        onResult(AdvertisingInfo(info.id, info.limitAdTrackingEnabled))
    }, Context.BIND_AUTO_CREATE)
}
