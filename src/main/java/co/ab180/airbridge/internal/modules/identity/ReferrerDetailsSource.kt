/*
 * Declares a request for a named vendor's referrer details, answered through the success or
 * failure callback, with a Boolean result.
 */
package co.ab180.airbridge.internal.modules.identity

import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails

internal interface ReferrerDetailsSource {
    fun requestReferrerDetails(vendor: String, onSuccess: OnSuccess<ReferrerDetails>, onFailure: OnFailure?): Boolean
}
