/*
 * Declares two tracking-link operations with optional callbacks; TrackingLinkResolverImpl returns
 * false from both only when the link fails validation.
 */
package co.ab180.airbridge.internal.link

import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess

interface DeepLinkResolver {
    fun fetchTrackingLink(trackingLink: String, onSuccess: OnSuccess<Unit>? = null, onFailure: OnFailure? = null): Boolean
    fun resolveDeepLink(trackingLink: String, onSuccess: OnSuccess<Unit>? = null, onFailure: OnFailure? = null): Boolean
}
