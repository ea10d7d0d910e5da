/*
 * Turns JSON command messages from the hybrid layer into Airbridge SDK calls. dispatch parses each
 * message with MessagePayload, reads its text as the action name and its nested JSON as the body,
 * then looks the action up in a fixed table and passes the body to the matching private handler.
 * Set and remove handlers parse the body with TrackingPayload, KeyValuePayload or EventPayload
 * before calling Airbridge, while clear handlers ignore it. Invalid messages, unknown actions and
 * missing bodies are dropped without a call, and anything a handler throws is caught and logged
 * inside dispatch.
 */
package co.ab180.airbridge.internal.hybrid

import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.hybrid.payload.EventPayload
import co.ab180.airbridge.internal.hybrid.payload.KeyValuePayload
import co.ab180.airbridge.internal.hybrid.payload.MessagePayload
import co.ab180.airbridge.internal.hybrid.payload.TrackingPayload
import co.ab180.airbridge.internal.network.model.EventSource
import co.ab180.airbridge.trackEvent
import strings.StringTable

internal object HybridCommandHandler {
    /**
     * Built once; each entry maps an action name to a handler that takes the nested body JSON, so
     * every handler shares the (String) -> Unit shape even when it ignores its argument.
     */
    private val commandHandlers = mapOf<String, (jsonString: String) -> Unit>(
        StringTable.get(25963) to ::setUserId,
        StringTable.get(25949) to ::clearUserId,
        StringTable.get(25900) to ::setUserEmail,
        StringTable.get(25870) to ::clearUserEmail,
        StringTable.get(25642) to ::setUserPhone,
        StringTable.get(25631) to ::clearUserPhone,
        StringTable.get(25625) to ::setUserAttribute,
        StringTable.get(25586) to ::removeUserAttribute,
        StringTable.get(25581) to ::clearUserAttributes,
        StringTable.get(26041) to ::setUserAlias,
        StringTable.get(26038) to ::removeUserAlias,
        StringTable.get(26031) to ::clearUserAlias,
        StringTable.get(26028) to ::clearUser,
        StringTable.get(26023) to ::setDeviceAlias,
        StringTable.get(26002) to ::removeDeviceAlias,
        StringTable.get(25983) to ::clearDeviceAlias,
        StringTable.get(25979) to ::trackEvent,
    )

    fun dispatch(jsonString: String) {
        val commandPayload = MessagePayload(jsonString)

        // An invalid message returns before anything is logged or run.
        if (!commandPayload.isValid()) {
            return
        }

        val action = commandPayload.getText()
        val body = commandPayload.getNestedJson()

        // This log runs for every valid message, before the action is looked up.
        Logger.e("${StringTable.get(16660)}$action${StringTable.get(16661)}$body}")
        // The catch covers parse failures and cast failures inside handlers, so no handler error
        // reaches the caller of dispatch.
        try {
            // A null body skips the lookup entirely, so even clear commands, which never read the
            // body, need one to run.
            if (body != null) {
                val handler = commandHandlers[action]
                // An action missing from the table is ignored with no log.
                if (handler != null) {
                    handler(body)
                }
            }
        } catch (t: Throwable) {
            Logger.error("${StringTable.get(16662)}$t}")
        }
    }

    private fun setUserEmail(jsonString: String) {
        val payload = TrackingPayload(jsonString)
        // Email comes from the payload's first key, user ID from the second and phone from the
        // third; a present key with null text returns without calling Airbridge.
        if (payload.hasFirstKey()) {
            val email = payload.getFirstText() ?: return
            Logger.d(StringTable.get(16656))
            Airbridge.setUserEmail(email)
        }
    }

    private fun setUserId(jsonString: String) {
        val payload = TrackingPayload(jsonString)
        if (payload.hasSecondKey()) {
            val userId = payload.getSecondText() ?: return
            Logger.d(StringTable.get(16657))
            Airbridge.setUserID(userId)
        }
    }

    private fun setUserPhone(jsonString: String) {
        val payload = TrackingPayload(jsonString)
        if (payload.hasThirdKey()) {
            val phone = payload.getThirdText() ?: return
            Logger.d(StringTable.get(16658))
            Airbridge.setUserPhone(phone)
        }
    }

    private fun trackEvent(jsonString: String) {
        val payload = EventPayload(jsonString)

        // If the payload cannot form an event, nothing is logged or tracked.
        val event = payload.toEvent() ?: return

        Logger.d(StringTable.get(16659))
        // The event is tagged as coming from the web SDK and carries the payload's nested map.
        Airbridge.trackEvent(EventSource.WEB_SDK, event, payload.getNestedMap())
    }

    private fun clearUserEmail(jsonString: String) {
        Logger.d(StringTable.get(16638))
        Airbridge.clearUserEmail()
    }

    private fun clearUserId(jsonString: String) {
        Logger.d(StringTable.get(16639))
        Airbridge.clearUserID()
    }

    private fun clearUserPhone(jsonString: String) {
        Logger.d(StringTable.get(16640))
        Airbridge.clearUserPhone()
    }

    private fun setUserAlias(jsonString: String) {
        val keyValue = KeyValuePayload(jsonString)
        // Only a payload with both key and value is used, and a null pair returns quietly.
        if (keyValue.isComplete()) {
            val pair = keyValue.toPair<Any?>() ?: return
            Logger.d(StringTable.get(16645))
            // A value that is not a String makes this cast throw; dispatch catches and logs it,
            // and no alias is set.
            Airbridge.setUserAlias(pair.first, pair.second as String)
        }
    }

    private fun removeUserAlias(jsonString: String) {
        val keyValue = KeyValuePayload(jsonString)
        // Removal needs only the key, so a payload without a value still works.
        if (keyValue.hasKey()) {
            val key = keyValue.getKey() ?: return
            Logger.d(StringTable.get(16642))
            Airbridge.removeUserAlias(key)
        }
    }

    private fun clearUserAlias(jsonString: String) {
        Logger.d(StringTable.get(16636))
        Airbridge.clearUserAlias()
    }

    private fun setUserAttribute(jsonString: String) {
        val keyValue = KeyValuePayload(jsonString)
        if (keyValue.isComplete()) {
            val pair = keyValue.toPair<Any?>() ?: return
            Logger.d(StringTable.get(16646))
            // The runtime type of the value picks the overload, so a value held as Int goes to the
            // Int overload; null and any other type, such as a list or map, is only warned about
            // and nothing is set.
            when (pair.second) {
                is Int -> Airbridge.setUserAttribute(pair.first, pair.second as Int)
                is Long -> Airbridge.setUserAttribute(pair.first, pair.second as Long)
                is Float -> Airbridge.setUserAttribute(pair.first, pair.second as Float)
                is Double -> Airbridge.setUserAttribute(pair.first, pair.second as Double)
                is Boolean -> Airbridge.setUserAttribute(pair.first, pair.second as Boolean)
                is String -> Airbridge.setUserAttribute(pair.first, pair.second as String)
                else -> Logger.warn("${StringTable.get(16653)}${pair.first}${StringTable.get(16654)}${pair.second}${StringTable.get(16655)}")
            }
        }
    }

    private fun removeUserAttribute(jsonString: String) {
        val keyValue = KeyValuePayload(jsonString)
        if (keyValue.hasKey()) {
            val key = keyValue.getKey() ?: return
            Logger.d(StringTable.get(16643))
            Airbridge.removeUserAttribute(key)
        }
    }

    private fun clearUserAttributes(jsonString: String) {
        Logger.d(StringTable.get(16637))
        Airbridge.clearUserAttributes()
    }

    private fun setDeviceAlias(jsonString: String) {
        val keyValue = KeyValuePayload(jsonString)
        if (keyValue.isComplete()) {
            val pair = keyValue.toPair<Any?>() ?: return
            Logger.d(StringTable.get(16644))
            // Same rule as setUserAlias: a non-String value throws, and dispatch's catch logs it.
            Airbridge.setDeviceAlias(pair.first, pair.second as String)
        }
    }

    private fun removeDeviceAlias(jsonString: String) {
        val keyValue = KeyValuePayload(jsonString)
        if (keyValue.hasKey()) {
            val key = keyValue.getKey() ?: return
            Logger.d(StringTable.get(16641))
            Airbridge.removeDeviceAlias(key)
        }
    }

    private fun clearDeviceAlias(jsonString: String) {
        Logger.d(StringTable.get(16634))
        Airbridge.clearDeviceAlias()
    }

    private fun clearUser(jsonString: String) {
        Logger.d(StringTable.get(16635))
        Airbridge.clearUser()
    }
}
