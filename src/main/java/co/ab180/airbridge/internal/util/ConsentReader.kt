/*
 * Reads two consent values from the app's default shared preferences and packs them into a map.
 * readConsent fetches an integer and a string under keys from StringTable, turns a missing integer
 * into null and passes both to buildConsentMap. buildConsentMap logs a warning for each absent
 * value and returns null when neither is left.
 */
package co.ab180.airbridge.internal.util

import android.content.Context
import android.preference.PreferenceManager
import co.ab180.airbridge.internal.Logger
import strings.StringTable

internal object ConsentReader {

    private val CONSENT_KEY: String? = null
    private val TAG: String? = null

    init {
        // Loads the protected string fields of this class.
        StringTable.load(ConsentReader::class.java, 620)
    }

    fun readConsent(context: Context): Map<String, Any?>? {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // Int.MIN_VALUE marks a missing value.
            val gdprAppliesInt = prefs.getInt(StringTable.get(12724), Int.MIN_VALUE)
            val gdprApplies: Int? = if (gdprAppliesInt == Int.MIN_VALUE) null else gdprAppliesInt
            val tcString: String? = prefs.getString(StringTable.get(12725), null)
            return buildConsentMap(gdprApplies, tcString)
        } catch (e: Exception) {
            // Any failure while reading, such as a value of another type stored under either key,
            // gives null, the same result as having no stored consent data.
            return null
        }
    }

    internal fun buildConsentMap(gdprApplies: Int?, tcString: String?): Map<String, Any?>? {
        if (gdprApplies == null) {
            Logger.warningFormat(StringTable.get(12726))
        }
        // An empty string counts as missing, so it is neither stored nor able to make the map
        // non-empty.
        val tcValue = if (tcString.isNullOrEmpty()) {
            Logger.warningFormat(StringTable.get(12729))
            null
        } else {
            tcString
        }

        val payload = mutableMapOf<String, Any?>()
        gdprApplies?.let { payload[StringTable.get(12727)] = it }
        tcValue?.let { payload[StringTable.get(12728)] = it }
        // Callers get null rather than an empty map when nothing was found; e.g. gdprApplies 1
        // with an empty tcString gives a one-entry map.
        if (payload.isEmpty()) {
            return null
        }

        return payload
    }
}
