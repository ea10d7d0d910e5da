package co.ab180.airbridge.internal.platform.base.binding

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/**
 * Hands the bound service's binder to onConnected. A null binder brings nothing, as a null
 * binding does on a device; the caller's timeout then ends the wait.
 */
internal open class BinderConnection(private val onConnected: (IBinder) -> Unit) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        service?.let(onConnected)
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
