/*
 * Wraps a GeneratedTrackingLinkInfo under a single key, delegating the inner object to JsonParser
 * in both directions.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkResult
import co.ab180.airbridge.internal.parser.JsonParser
import strings.StringTable

import org.json.JSONObject

internal class GeneratedTrackingLinkResultCodec : BaseParser<GeneratedTrackingLinkResult>() {

    override fun serialize(src: GeneratedTrackingLinkResult): JSONObject {
        return newJsonObject().apply {
            // If toJsonObjectOrNull gives null, put removes the key instead of writing JSON null.
            put(StringTable.get(5521).mapFieldName(), JsonParser.toJsonObjectOrNull(src.data))
        }
    }

    /**
     * If the data key is missing or not an object, parse falls back to an info parsed from a fixed
     * StringTable entry instead of leaving data unset.
     */
    override fun parse(jsonObject: JSONObject): GeneratedTrackingLinkResult {
        return GeneratedTrackingLinkResult(
            data = jsonObject.optJSONObject(StringTable.get(5522).mapFieldName())?.let { JsonParser.fromJsonObject<GeneratedTrackingLinkInfo>(it) }
                ?: JsonParser.fromJsonString<GeneratedTrackingLinkInfo>(StringTable.get(5523))
        )
    }
}
