package co.ab180.airbridge.internal.advertising2

import android.os.IBinder
import co.ab180.airbridge.internal.platform.base.binding.BinderConnection
import co.ab180.airbridge.internal.platform.base.binding.call
import co.ab180.airbridge.internal.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

/**
 * Reads the advertising ID and the tracking limit from the bound service and resumes with them.
 */
internal class AdvertisingBinderCallback(
    cont: CancellableContinuation<AdvertisingInfo?>
) : BinderConnection({ cont.resumeIfActive(read(it)) }) {

    companion object {
        /**
         * Reads the advertising ID and the tracking limit from the bound service.
         */
        fun read(service: IBinder): AdvertisingInfo =
            AdvertisingInfo(service.call(1) { it.readString() }, service.call(2) { it.readInt() != 0 })
    }
}
