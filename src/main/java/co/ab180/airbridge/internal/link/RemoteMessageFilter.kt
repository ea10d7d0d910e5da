/*
 * Treats a push message as the SDK's when its data map holds one fixed key, with any value.
 */
package co.ab180.airbridge.internal.link

import com.google.firebase.messaging.RemoteMessage

class RemoteMessageFilter : FilterModule {
    override fun isAirbridgeMessage(remoteMessage: RemoteMessage): Boolean {
        return remoteMessage.data.containsKey(rrtucr.e.a(21698))
    }
}
