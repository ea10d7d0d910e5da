package co.ab180.airbridge.internal.referrer.service

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel

/**
 * Asks the bound referrer service for the referrer bundle of the package named in the request.
 */
internal class ReferrerServiceProxy(private val binder: IBinder) {
    fun requestReferrer(request: Bundle): Bundle {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(binder.interfaceDescriptor!!)
            data.writeInt(1)
            request.writeToParcel(data, 0)
            binder.transact(1, data, reply, 0)
            reply.readException()
            return reply.readBundle(javaClass.classLoader)!!
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
