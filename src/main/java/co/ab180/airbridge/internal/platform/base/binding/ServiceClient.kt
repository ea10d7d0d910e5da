package co.ab180.airbridge.internal.platform.base.binding

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/**
 * A client of a service of another app: binds to the service that createIntent() names.
 */
internal abstract class ServiceClient<T>(protected val context: Context) {
    abstract suspend fun fetch(): T

    abstract fun isInstalled(): Boolean

    abstract fun getServiceAction(): String

    abstract fun getServicePackage(): String

    abstract fun createIntent(): Intent

    /**
     * False when the bind does not start; otherwise onConnected gets the service's binder.
     */
    fun bindService(onConnected: (IBinder) -> Unit): Boolean = bindService(BinderConnection(onConnected))

    fun bindService(connection: ServiceConnection): Boolean =
        context.bindService(createIntent(), connection, Context.BIND_AUTO_CREATE)
}
