/*
 * Declares one test of whether an incoming Firebase RemoteMessage belongs to this SDK.
 */
package co.ab180.airbridge.internal.link

import com.google.firebase.messaging.RemoteMessage

interface FilterModule {
    fun isAirbridgeMessage(remoteMessage: RemoteMessage): Boolean
}
