/*
 * Converts GalaxyStoreReferrerDetails to and from JSON, copying the click and install-begin times
 * as second-resolution longs with no unit conversion in either direction.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.GalaxyStoreReferrerDetails
import strings.StringTable

import org.json.JSONObject

internal class GalaxyStoreReferrerDetailsCodec : BaseParser<GalaxyStoreReferrerDetails>() {

    override fun serialize(src: GalaxyStoreReferrerDetails): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5659).mapFieldName(), src.referrer)
            put(StringTable.get(5660).mapFieldName(), src.referrerClickTimestampSeconds)
            put(StringTable.get(5661).mapFieldName(), src.installBeginTimestampSeconds)
        }
    }

    /**
     * Missing keys default through org.json opt getters: the referrer becomes an empty string and
     * either timestamp becomes 0, so a stored 0 cannot be told apart from an absent value.
     */
    override fun parse(jsonObject: JSONObject): GalaxyStoreReferrerDetails {
        return GalaxyStoreReferrerDetails(
            referrer = jsonObject.optString(StringTable.get(5662).mapFieldName()),
            referrerClickTimestampSeconds = jsonObject.optLong(StringTable.get(5663).mapFieldName()),
            installBeginTimestampSeconds = jsonObject.optLong(StringTable.get(5664).mapFieldName()),
        )
    }
}
