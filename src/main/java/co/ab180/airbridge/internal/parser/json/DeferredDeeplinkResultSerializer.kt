/*
 * Maps DeferredDeeplinkResult's timestamp and deeplink to and from a JSONObject, using keys from
 * string-table entries passed through mapFieldName. Writing and reading use different table
 * indices.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.response.DeferredDeeplinkResult
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject
import strings.StringTable

internal class DeferredDeeplinkResultSerializer : BaseParser<DeferredDeeplinkResult>() {

    override fun serialize(src: DeferredDeeplinkResult): JSONObject {
        val jsonObject = newJsonObject()
        jsonObject.put(mapFieldName(StringTable.get(5452)), src.timestamp)
        // JSONObject.put removes the key instead of storing it when the value is null.
        jsonObject.put(mapFieldName(StringTable.get(5453)), src.deeplink)
        return jsonObject
    }

    override fun parse(jsonObject: JSONObject): DeferredDeeplinkResult {
        // optLong yields 0 when the timestamp is missing or not numeric, so an absent timestamp
        // cannot be told apart from zero.
        return DeferredDeeplinkResult(
            timestamp = jsonObject.optLong(mapFieldName(StringTable.get(5454))),
            deeplink = JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(5455))),
        )
    }
}
