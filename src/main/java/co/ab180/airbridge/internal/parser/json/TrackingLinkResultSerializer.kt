/*
 * Maps TrackingLinkResult's appName, deeplink and fallback to and from a JSONObject. Keys come
 * from string-table entries passed through mapFieldName. serialize and parse use separate indices,
 * so a round trip needs each pair to give the same key.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.response.TrackingLinkResult
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject
import strings.StringTable

internal class TrackingLinkResultSerializer : BaseParser<TrackingLinkResult>() {

    override fun serialize(src: TrackingLinkResult): JSONObject {
        val jsonObject = newJsonObject()
        // A null value handed to JSONObject.put removes the key instead of writing null.
        jsonObject.put(mapFieldName(StringTable.get(23549)), src.appName)
        jsonObject.put(mapFieldName(StringTable.get(23550)), src.deeplink)
        jsonObject.put(mapFieldName(StringTable.get(23551)), src.fallback)
        return jsonObject
    }

    override fun parse(jsonObject: JSONObject): TrackingLinkResult {
        // All three fields are read through JsonUtils.getString, so missing keys are handled
        // however that helper handles them.
        return TrackingLinkResult(
            appName = JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(23552))),
            deeplink = JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(23553))),
            fallback = JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(23554)))
        )
    }
}
