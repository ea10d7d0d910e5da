/*
 * Converts Google Play install referrer details to and from a flat JSONObject. The click time and
 * the install-begin time each come as a device-side and a server-side value in seconds, and both
 * are written as-is with no conversion.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.GoogleReferrerDetails
import co.ab180.airbridge.internal.util.JsonUtils
import strings.StringTable

import org.json.JSONObject

internal class GoogleReferrerDetailsCodec : BaseParser<GoogleReferrerDetails>() {

    override fun serialize(src: GoogleReferrerDetails): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5558).mapFieldName(), src.referrer)
            put(StringTable.get(5559).mapFieldName(), src.referrerClickTimestampSeconds)
            put(StringTable.get(5560).mapFieldName(), src.referrerClickTimestampServerSeconds)
            put(StringTable.get(5561).mapFieldName(), src.installBeginTimestampSeconds)
            put(StringTable.get(5562).mapFieldName(), src.installBeginTimestampServerSeconds)
            put(StringTable.get(5563).mapFieldName(), src.googlePlayInstant)
            put(StringTable.get(5564).mapFieldName(), src.installVersion)
        }
    }

    /**
     * Every field except installVersion uses org.json opt getters, so missing keys become an empty
     * string, 0 or false. For example, an object holding only the referrer parses with all four
     * timestamps 0 and googlePlayInstant false. installVersion alone goes through
     * JsonUtils.getString.
     */
    override fun parse(jsonObject: JSONObject): GoogleReferrerDetails {
        return GoogleReferrerDetails(
            referrer = jsonObject.optString(StringTable.get(5565).mapFieldName()),
            referrerClickTimestampSeconds = jsonObject.optLong(StringTable.get(5566).mapFieldName()),
            referrerClickTimestampServerSeconds = jsonObject.optLong(StringTable.get(5567).mapFieldName()),
            installBeginTimestampSeconds = jsonObject.optLong(StringTable.get(5568).mapFieldName()),
            installBeginTimestampServerSeconds = jsonObject.optLong(StringTable.get(5569).mapFieldName()),
            googlePlayInstant = jsonObject.optBoolean(StringTable.get(5570).mapFieldName()),
            installVersion = JsonUtils.getString(jsonObject, StringTable.get(5571).mapFieldName()),
        )
    }
}
