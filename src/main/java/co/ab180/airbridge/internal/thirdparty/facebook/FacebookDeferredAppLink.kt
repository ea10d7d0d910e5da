package co.ab180.airbridge.internal.thirdparty.facebook

import android.content.Context

/**
 * The Facebook SDK's deferred app link. The Facebook SDK is not part of this app, so there is
 * never a link and the API request runs instead.
 */
internal object FacebookDeferredAppLink {
    fun fetch(context: Context): String? = null
}
