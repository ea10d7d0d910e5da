/*
 * Persists the SDK's state as typed getters and setters over one private SharedPreferences file,
 * each under its own string key. Scalars are stored directly, while aliases, attributes and the
 * attribution result are each one JSON object string that is parsed back into a map on every read.
 * The private edit helper handles single-entry changes by reading, changing and rewriting that
 * whole string. A missing key never throws: strings read as null, longs as 0, booleans as their
 * stated default and maps as empty. Every write uses apply, so it shows in memory at once and
 * reaches disk later.
 */
package co.ab180.airbridge.internal.preferences

import android.content.Context
import co.ab180.airbridge.internal.util.JsonUtils
import java.util.UUID
import org.json.JSONObject

/**
 * The SDK's state kept across app starts, in one SharedPreferences file. Maps are kept as JSON.
 */
internal class PreferenceStore(context: Context) {
    private val prefs = context.getSharedPreferences("airbridge", Context.MODE_PRIVATE)

    private fun getString(key: String): String? = prefs.getString(key, null)
    /**
     * Putting a null value removes the key, which is how the nullable setters below clear their
     * entries.
     */
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    private fun getLong(key: String): Long = prefs.getLong(key, 0L)
    private fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    private fun getBoolean(key: String, default: Boolean = false) = prefs.getBoolean(key, default)
    private fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    /**
     * A missing key gives an empty map. A stored string that is not a JSON object makes JSONObject
     * throw.
     */
    private fun getMap(key: String): Map<String, Any?> = getString(key)?.let { JsonUtils.toMap(JSONObject(it)) } ?: emptyMap()
    private fun putMap(key: String, value: Map<String, Any?>) = putString(key, JsonUtils.fromMap(value).toString())
    /**
     * Rewrites the whole map for one change. For example, a stored {"a":"1"} plus put("b","2") is
     * saved as {"a":"1","b":"2"}.
     */
    private fun edit(key: String, change: MutableMap<String, Any?>.() -> Unit) = putMap(key, getMap(key).toMutableMap().apply(change))
    /**
     * The first call makes a random UUID and stores it. Later calls, even after restarts, return
     * that same value while the key exists.
     */
    private fun uuid(key: String): String = getString(key) ?: UUID.randomUUID().toString().also { putString(key, it) }

    /**
     * Null until a version is stored. Setting null removes the entry.
     */
    var lastVersion: String?
        get() = getString("last_version")
        set(value) = putString("last_version", value)
    var isRestricted: Boolean
        get() = getBoolean("restricted")
        set(value) = putBoolean("restricted", value)

    fun getDeviceUuid(): String = uuid("device_uuid")
    fun getInstallEventUuid(): String = uuid("install_event_uuid")

    fun getLastEventTransmitTime() = getLong("last_event_transmit_time")
    fun setLastEventTransmitTime(time: Long) = putLong("last_event_transmit_time", time)
    fun getLastActivityTime() = getLong("last_activity_time")
    fun setLastActivityTime(time: Long) = putLong("last_activity_time", time)
    fun getSessionId() = getString("session_id")
    fun setSessionId(id: String) = putString("session_id", id)
    fun getSessionStartTime() = getLong("session_start_time")
    fun setSessionStartTime(time: Long) = putLong("session_start_time", time)

    fun isDeferredDeeplinkFetched() = getBoolean("deferred_deeplink_fetched")
    fun setDeferredDeeplinkFetched(fetched: Boolean) = putBoolean("deferred_deeplink_fetched", fetched)
    fun getDeferredDeeplink(): String = getString("deferred_deeplink").orEmpty()
    fun setDeferredDeeplink(deeplink: String?) = putString("deferred_deeplink", deeplink)
    fun getDeferredDeeplinkError() = getString("deferred_deeplink_error")
    fun setDeferredDeeplinkError(error: String) = putString("deferred_deeplink_error", error)

    /**
     * Checks only that the key exists, so a stored empty map still counts as a result.
     */
    fun hasAttributionResult() = prefs.contains("attribution_result")
    @Suppress("UNCHECKED_CAST")
    fun getAttributionResult() = getMap("attribution_result").mapValues { "${it.value}" }
    fun setAttributionResult(result: Map<String, String>) = putMap("attribution_result", result)
    fun clearAttributionResult() = prefs.edit().remove("attribution_result").apply()
    fun setAttributionReceived(received: Boolean) = putBoolean("attribution_received", received)
    /**
     * Defaults to true, so a request counts as needed until something stores false.
     */
    fun isAttributionRequestNeeded() = getBoolean("attribution_request_needed", true)
    fun setAttributionRequestNeeded(needed: Boolean) = putBoolean("attribution_request_needed", needed)

    /**
     * Reads true until something stores false.
     */
    fun getFlag() = getBoolean("flag", true)
    fun setFlag(value: Boolean) = putBoolean("flag", value)
    /**
     * An unset token reads as an empty string, not null.
     */
    fun getPushToken(): String = getString("push_token").orEmpty()
    fun setPushToken(token: String) = putString("push_token", token)
    fun isPushTokenChanged() = getBoolean("push_token_changed")
    fun setPushTokenChanged(changed: Boolean) = putBoolean("push_token_changed", changed)
    /**
     * Only written here. No getter in this class reads this key.
     */
    fun setCategory(key: String) = putString("category", key)

    fun getUserId() = getString("user_id")
    /**
     * Passing null removes the stored user id. The same holds for email and phone below.
     */
    fun setUserId(id: String?) = putString("user_id", id)
    fun getEmail() = getString("user_email")
    fun setEmail(email: String?) = putString("user_email", email)
    fun getPhone() = getString("user_phone")
    fun setPhone(phone: String?) = putString("user_phone", phone)

    /** User aliases: the string attributes. */
    fun getUserAliases() = getMap("user_alias").mapValues { "${it.value}" }
    fun setUserAlias(key: String, value: String) = edit("user_alias") { put(key, value) }
    fun removeUserAlias(key: String) = edit("user_alias") { remove(key) }
    /**
     * Removes the whole JSON entry, so the next read gives an empty map.
     */
    fun clearUserAliases() = prefs.edit().remove("user_alias").apply()

    /** User attributes: the typed attribute objects. */
    @Suppress("UNCHECKED_CAST")
    fun getUserAttributes() = getMap("user_attributes").filterValues { it != null } as Map<String, Any>
    fun setUserAttribute(key: String, value: Any) = edit("user_attributes") { put(key, value) }
    fun removeUserAttribute(key: String) = edit("user_attributes") { remove(key) }
    fun clearUserAttributes() = prefs.edit().remove("user_attributes").apply()

    /** Device aliases. */
    fun getDeviceAliases() = getMap("device_alias").mapValues { "${it.value}" }
    fun setDeviceAlias(key: String, value: String) = edit("device_alias") { put(key, value) }
    fun removeDeviceAlias(key: String) = edit("device_alias") { remove(key) }
    fun clearDeviceAliases() = prefs.edit().remove("device_alias").apply()
}
