/*
 * Suspend members do the network or storage work: events, links, attribution, flushing. Plain
 * members set user data, aliases, flags and session times. The default methods map the identity
 * module's settings onto device aliases. putSetting becomes setDeviceAlias and reset becomes
 * clearDeviceAliases, while removeSetting has no default, so each implementation supplies it.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.internal.network.response.TrackingLinkResult
import co.ab180.airbridge.internal.tracking.EventSeed

/**
 * What the SDK asks of its core; [AirbridgeCore] implements it.
 */
internal interface InstallRepository {
    suspend fun logWithDeviceInfo(priority: Int, tag: String?, message: String?, throwable: Throwable?): String
    suspend fun sendEvent(eventSeed: EventSeed): String
    suspend fun getTrackingLinkResult(trackingLink: String, touchPointType: String): TrackingLinkResult
    suspend fun generateTrackingLink(channel: String, params: Map<String, Any?>): AirbridgeTrackingLink
    suspend fun resolveDeeplink(dataString: String?): String?
    suspend fun fetchDeviceUuid(): String
    suspend fun requestAttribution(callback: (Map<String, String>) -> Unit)
    suspend fun flushEvents()
    suspend fun flushEventsInBatch()
    suspend fun getDeferredDeeplink(): String
    fun setLastActivityTime(timeInMillis: Long): Long
    fun clearUserAliases()
    fun setCategory(key: String)
    fun setUserAttribute(key: String, value: Any?)
    fun setUserAlias(key: String, value: String?)
    fun setFlag(value: Boolean?): Boolean
    fun clearDeviceAliases()
    fun setPhone(phone: String)
    fun setDeviceAlias(key: String, value: String)
    fun isSessionTimedOut(timeInMillis: Long): Boolean
    /**
     * Leaving out the argument records the current wall-clock time in milliseconds.
     */
    fun setLastEventTransmitTime(timeMillis: Long = System.currentTimeMillis()): Long
    fun clearUserInfo()
    fun setEmail(email: String)
    fun clearUserAttributes()
    fun setUserId(id: String)
    fun clearAll()
    fun isDeeplinkValid(link: String): Boolean
    fun getSdkSignature(): String

    /** The identity module's settings are the device aliases. */
    fun putSetting(key: String, value: String) = setDeviceAlias(key, value)
    fun removeSetting(key: String)
    fun reset() = clearDeviceAliases()
}
