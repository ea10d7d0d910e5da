/*
 * Converts store referrer details to and from JSON: a pid, the referrer text and two timestamps in
 * seconds. The class carries @Deprecated, so any Kotlin use of it draws a compiler warning.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.OneStoreReferrerDetails
import org.json.JSONObject

@Deprecated("no longer supported")
internal class OneStoreReferrerDetailsParser : BaseParser<OneStoreReferrerDetails>() {

    override fun serialize(src: OneStoreReferrerDetails): JSONObject = newJsonObject().apply {
        put(mapFieldName(rrtucr.e.a(5999)), src.pid)
        put(mapFieldName(rrtucr.e.a(6000)), src.referrer)
        put(mapFieldName(rrtucr.e.a(6001)), src.referrerClickTimestampSeconds)
        put(mapFieldName(rrtucr.e.a(6002)), src.installBeginTimestampSeconds)
    }

    /**
     * Missing strings read as empty text and missing timestamps read as 0, so a zero timestamp may
     * only mean the key was absent.
     */
    override fun parse(jsonObject: JSONObject): OneStoreReferrerDetails = OneStoreReferrerDetails(
        pid = jsonObject.optString(mapFieldName(rrtucr.e.a(6003))),
        referrer = jsonObject.optString(mapFieldName(rrtucr.e.a(6004))),
        referrerClickTimestampSeconds = jsonObject.optLong(mapFieldName(rrtucr.e.a(6005))),
        installBeginTimestampSeconds = jsonObject.optLong(mapFieldName(rrtucr.e.a(6006)))
    )
}
