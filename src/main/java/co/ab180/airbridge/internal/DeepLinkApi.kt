package co.ab180.airbridge.internal

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess

/**
 * Deeplinks as the SDK's entry points hand them on; [DeepLinkManager] implements it.
 */
internal interface DeepLinkApi {
    fun createTrackingLink(url: String, params: Map<String, Any>, onSuccess: OnSuccess<AirbridgeTrackingLink>, onFailure: OnFailure?)
    fun handleIntent(intent: Intent, onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean
    fun handleDeferredDeepLink(onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean
}
