package co.ab180.airbridge.internal.advertising2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import co.ab180.airbridge.internal.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

/**
 * Reads the advertising ID and the tracking limit from the bound service and resumes with them.
 */
internal class AdvertisingBinderCallback(
    private val cont: CancellableContinuation<AdvertisingInfo?>
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A null binder brings nothing; the caller's timeout then ends the wait.
        service?.let { cont.resumeIfActive(read(it)) }
    }

    override fun onServiceDisconnected(name: ComponentName?) {}

    companion object {
        /**
         * Reads the advertising ID and the tracking limit from the bound service.
         */
        fun read(service: IBinder): AdvertisingInfo =
            AdvertisingInfo(call(service, 1) { it.readString() }, call(service, 2) { it.readInt() != 0 })

        private fun <R> call(binder: IBinder, code: Int, read: (Parcel) -> R): R {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(binder.interfaceDescriptor!!)
                binder.transact(code, data, reply, 0)
                reply.readException()
                return read(reply)
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }
}
