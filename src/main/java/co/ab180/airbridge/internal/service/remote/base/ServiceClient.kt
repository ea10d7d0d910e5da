package co.ab180.airbridge.internal.service.remote.base

import android.content.Context
import android.content.Intent
import android.os.IBinder
import co.ab180.airbridge.internal.platform.base.binding.BinderConnection

/**
 * A client of a service of another app: binds to the service that createIntent() names.
 */
internal abstract class ServiceClient<T>(protected val context: Context) {
    abstract suspend fun fetchReferrerDetails(): T?

    abstract fun createIntent(): Intent

    abstract fun getServicePackage(): String

    abstract fun getServiceAction(): String

    abstract fun isSupported(): Boolean

    /**
     * False when the bind does not start; otherwise onConnected gets the service's binder.
     */
    fun connectWith(onConnected: (IBinder) -> Unit): Boolean =
        context.bindService(createIntent(), BinderConnection(onConnected), Context.BIND_AUTO_CREATE)
}
