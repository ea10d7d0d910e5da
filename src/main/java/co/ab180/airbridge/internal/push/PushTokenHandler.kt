/*
 * Stores a push token in the preference store and reports it through onSuccess only after
 * markReady has been called and the stored token is flagged as changed. updateToken saves a new
 * token, sets the changed flag and tries to notify, while markReady lifts the hold and tries the
 * same. resetSentState clears the flag, so later notify attempts return false until a different
 * token arrives.
 */
package co.ab180.airbridge.internal.push

import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.link.PushModule
import co.ab180.airbridge.internal.preferences.PreferenceStore
import java.util.concurrent.atomic.AtomicBoolean
import strings.StringTable

class PushTokenHandler(
    val onSuccess: (String) -> Unit
) : PushModule {

    private val storage by ServiceLocator.inject(PreferenceStore::class.java)

    // Holds back notifications until markReady() has been called.
    private val pending = AtomicBoolean(true)

    override fun markReady(): Boolean {
        pending.set(false)
        return notifyIfReady()
    }

    override fun updateToken(pushToken: String): Boolean {
        // An empty token or one equal to the stored token returns false and leaves both the stored
        // token and the changed flag as they are.
        if (pushToken.isEmpty() || storage.getPushToken() == pushToken) {
            return false
        }
        Logger.d(StringTable.get(20361))
        storage.setPushToken(pushToken)
        storage.setPushTokenChanged(true)
        notifyIfReady()
        return true
    }

    override fun resetSentState() {
        storage.setPushTokenChanged(false)
    }

    private fun notifyIfReady(): Boolean {
        // All three must pass: the hold is lifted, the changed flag is set and a non-empty token
        // is stored.
        if (pending.get() || !storage.isPushTokenChanged() || storage.getPushToken().isNullOrEmpty()) return false
        onSuccess(storage.getPushToken())
        return true
    }
}
