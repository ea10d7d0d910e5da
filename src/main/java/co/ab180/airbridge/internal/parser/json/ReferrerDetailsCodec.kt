/*
 * Converts the thirdparty ReferrerDetails record to and from JSON. Unlike
 * HuaweiStoreReferrerDetailsCodec, its timestamp fields are named in milliseconds, and this codec
 * copies them without conversion.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.thirdparty.huawei.installreferrer.ReferrerDetails
import co.ab180.airbridge.internal.util.JsonUtils
import strings.StringTable

import org.json.JSONObject

internal class ReferrerDetailsCodec : BaseParser<ReferrerDetails>() {

    override fun serialize(src: ReferrerDetails): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5867).mapFieldName(), src.installReferrer)
            put(StringTable.get(5868).mapFieldName(), src.referrerClickTimestampMillis)
            put(StringTable.get(5869).mapFieldName(), src.installBeginTimestampMillis)
        }
    }

    /**
     * Every field is read through JsonUtils helpers rather than org.json opt getters, so a missing
     * key is handled by those helpers, not by the empty-string and zero defaults of the store
     * codecs.
     */
    override fun parse(jsonObject: JSONObject): ReferrerDetails {
        return ReferrerDetails(
            installReferrer = JsonUtils.getString(jsonObject, StringTable.get(5870).mapFieldName()),
            referrerClickTimestampMillis = JsonUtils.getLong(jsonObject, StringTable.get(5871).mapFieldName()),
            installBeginTimestampMillis = JsonUtils.getLong(jsonObject, StringTable.get(5872).mapFieldName())
        )
    }
}
