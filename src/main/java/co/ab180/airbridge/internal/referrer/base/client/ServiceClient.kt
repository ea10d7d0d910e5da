package co.ab180.airbridge.internal.referrer.base.client

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import co.ab180.airbridge.internal.platform.base.binding.BinderConnection
import java.io.Closeable

/**
 * A client of a service of another app: binds to the service that createIntent() names; close() unbinds.
 */
abstract class ServiceClient<T>(val context: Context) : Closeable {
    private var connection: ServiceConnection? = null

    abstract suspend fun fetch(): T?

    abstract fun createIntent(): Intent

    abstract fun targetPackage(): String

    abstract fun describe(): String

    abstract fun isAvailable(): Boolean

    /**
     * False when the bind does not start; otherwise onConnected gets the service's binder.
     */
    fun bindService(onConnected: (IBinder) -> Unit): Boolean = bindService(BinderConnection(onConnected))

    fun bindService(connection: ServiceConnection): Boolean {
        // Kept even when the bind fails: the connection is to be unbound either way.
        this.connection = connection
        return context.bindService(createIntent(), connection, Context.BIND_AUTO_CREATE)
    }

    fun unbind() {
        connection?.let { context.unbindService(it) }
        connection = null
    }

    override fun close() = unbind()
}
