/*
 * Declares device identity operations: reset, changes to settings, and two device id lookups that
 * answer through callbacks and return a Boolean.
 */
package co.ab180.airbridge.internal.link

import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess

interface IdentityModule {
    fun reset()
    fun putSetting(key: String, value: String)
    fun removeSetting(key: String)
    fun getDeviceId(onSuccess: OnSuccess<String>, onFailure: OnFailure?): Boolean
    fun fetchDeviceId(onSuccess: OnSuccess<String>, onFailure: OnFailure?): Boolean
}
