package co.ab180.airbridge.internal.referrer.installed

import android.os.Bundle
import co.ab180.airbridge.internal.platform.base.binding.BinderConnection
import co.ab180.airbridge.internal.referrer.base.client.ServiceClient
import co.ab180.airbridge.internal.referrer.service.ReferrerServiceProxy
import co.ab180.airbridge.internal.util.resumeIfActive
import kotlinx.coroutines.CancellableContinuation

/**
 * Asks the bound store service for its referrer bundle, resumes with it and unbinds the client.
 */
@Suppress("DEPRECATION")
internal class BinderCallback(
    cont: CancellableContinuation<ReferrerBundle?>,
    client: ServiceClient<ReferrerBundle>
) : BinderConnection({ service ->
    // The store service's request keys and transaction are not known from the code: the request is
    // an empty bundle, sent as ReferrerServiceProxy sends one.
    cont.resumeIfActive(ReferrerBundle(ReferrerServiceProxy(service).requestReferrer(Bundle())))
    client.unbind()
})
