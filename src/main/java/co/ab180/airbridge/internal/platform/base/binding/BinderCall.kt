package co.ab180.airbridge.internal.platform.base.binding

import android.os.IBinder
import android.os.Parcel

/**
 * One transaction with a bound service under the binder's own interface descriptor: write puts the
 * request after the token, read takes the answer from the reply.
 */
internal fun <R> IBinder.call(code: Int, write: (Parcel) -> Unit = {}, read: (Parcel) -> R): R {
    val data = Parcel.obtain()
    val reply = Parcel.obtain()
    try {
        data.writeInterfaceToken(interfaceDescriptor!!)
        write(data)
        transact(code, data, reply, 0)
        reply.readException()
        return read(reply)
    } finally {
        reply.recycle()
        data.recycle()
    }
}
