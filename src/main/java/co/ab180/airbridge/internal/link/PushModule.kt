package co.ab180.airbridge.internal.link

import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.push.PushTokenHandler

interface PushModule {
    fun updateToken(pushToken: String): Boolean
    fun markReady(): Boolean
    fun resetSentState()
}

/**
 * The push token as [PushTokenHandler] keeps it; every event body carries the stored token, so a
 * ready token is only logged here.
 */
class DefaultPushModule : PushModule by PushTokenHandler({ Logger.d("push token ready") })
