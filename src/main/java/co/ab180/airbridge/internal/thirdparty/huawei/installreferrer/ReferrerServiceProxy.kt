package co.ab180.airbridge.internal.thirdparty.huawei.installreferrer

import android.os.IBinder
import co.ab180.airbridge.internal.platform.base.binding.call

/**
 * Asks the bound install-referrer service for its referrer, a JSON text.
 */
internal class ReferrerServiceProxy(private val binder: IBinder) {
    // The service's interface descriptor and transaction code are not known from the code: the
    // binder's own descriptor and the first transaction code stand in.
    fun getReferrer(): String = binder.call(1) { it.readString()!! }
}
