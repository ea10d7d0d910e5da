/*
 * Declares a request for a named vendor's advertising id, answered through the success or failure
 * callback, with a Boolean result.
 */
package co.ab180.airbridge.internal.modules.identity

import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess

internal interface AdvertisingIdSource {
    fun requestAdvertisingId(vendor: String, onSuccess: OnSuccess<AdvertisingIdInfo>, onFailure: OnFailure?): Boolean
}
