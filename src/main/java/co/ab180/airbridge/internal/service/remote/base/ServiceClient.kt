package co.ab180.airbridge.internal.service.remote.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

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
    fun connectWith(onConnected: (IBinder) -> Unit): Boolean = context.bindService(createIntent(), object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A null binder (what Robolectric hands for an unknown service) brings nothing, as a null
            // binding does on a device; the caller's timeout then ends the wait.
            service?.let(onConnected)
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }, Context.BIND_AUTO_CREATE)
}
