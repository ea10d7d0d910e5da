/*
 * Declares deep-link operations: handling an incoming Intent, handling a deferred deep link, and
 * creating a tracking link for a channel and options, each answering through success and optional
 * failure callbacks.
 */
package co.ab180.airbridge.internal.link

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess

interface DeepLinkManager {
    fun handleDeepLinkIntent(intent: Intent, onSuccess: OnSuccess<Uri>, onFailure: OnFailure? = null): Boolean
    fun handleDeferredDeepLink(onSuccess: OnSuccess<Uri>, onFailure: OnFailure? = null): Boolean
    fun createTrackingLink(channel: String, option: Map<String,*>, onSuccess: OnSuccess<AirbridgeTrackingLink>, onFailure: OnFailure? = null)
}
