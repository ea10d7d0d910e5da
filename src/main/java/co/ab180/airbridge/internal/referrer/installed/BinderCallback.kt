package co.ab180.airbridge.internal.referrer.installed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import co.ab180.airbridge.internal.referrer.base.client.ServiceClient
import co.ab180.airbridge.internal.referrer.service.ReferrerServiceProxy
import co.ab180.airbridge.internal.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

/**
 * Asks the bound store service for its referrer bundle, resumes with it and unbinds the client.
 */
@Suppress("DEPRECATION")
internal class BinderCallback(
    private val cont: CancellableContinuation<ReferrerBundle?>,
    private val client: ServiceClient<ReferrerBundle>
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A null binder (what Robolectric hands for an unknown service) brings nothing, as a null
        // binding does on a device; the caller's timeout then ends the wait.
        if (service == null) return
        // The store service's request keys and transaction are not known from the code: the request
        // is an empty bundle, sent as ReferrerServiceProxy sends one.
        cont.resumeIfActive(ReferrerBundle(ReferrerServiceProxy(service).requestReferrer(Bundle())))
        client.unbind()
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
