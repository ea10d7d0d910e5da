package co.ab180.airbridge.internal.thirdparty.huawei.installreferrer

import android.os.IBinder
import android.os.Parcel

/**
 * Asks the bound install-referrer service for its referrer, a JSON text.
 */
internal class ReferrerServiceProxy(private val binder: IBinder) {
    fun getReferrer(): String {
        // The service's interface descriptor and transaction code are not known from the code: the
        // binder's own descriptor and the first transaction code stand in.
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(binder.interfaceDescriptor!!)
            binder.transact(1, data, reply, 0)
            reply.readException()
            return reply.readString()!!
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
