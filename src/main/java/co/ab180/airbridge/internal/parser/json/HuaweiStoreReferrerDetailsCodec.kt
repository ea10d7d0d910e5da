/*
 * Converts HuaweiStoreReferrerDetails to and from JSON in the same three-field shape as the
 * GalaxyStore codec: referrer text plus click and install-begin times in seconds, copied without
 * unit conversion.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.HuaweiStoreReferrerDetails
import strings.StringTable

import org.json.JSONObject

internal class HuaweiStoreReferrerDetailsCodec : BaseParser<HuaweiStoreReferrerDetails>() {

    override fun serialize(src: HuaweiStoreReferrerDetails): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5857).mapFieldName(), src.referrer)
            put(StringTable.get(5858).mapFieldName(), src.referrerClickTimestampSeconds)
            put(StringTable.get(5859).mapFieldName(), src.installBeginTimestampSeconds)
        }
    }

    /**
     * Missing keys fall back, through opt getters, to an empty referrer and zero timestamps, so an
     * incomplete object does not make parse throw.
     */
    override fun parse(jsonObject: JSONObject): HuaweiStoreReferrerDetails {
        return HuaweiStoreReferrerDetails(
            referrer = jsonObject.optString(StringTable.get(5860).mapFieldName()),
            referrerClickTimestampSeconds = jsonObject.optLong(StringTable.get(5861).mapFieldName()),
            installBeginTimestampSeconds = jsonObject.optLong(StringTable.get(5862).mapFieldName()),
        )
    }
}
