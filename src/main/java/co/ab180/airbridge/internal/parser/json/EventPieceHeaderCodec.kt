/*
 * Converts an EventPieceHeader to and from a three-key JSONObject, keeping every value, including
 * the timestamp, as a string.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.body.EventPieceHeader
import strings.StringTable

import org.json.JSONObject

internal class EventPieceHeaderCodec : BaseParser<EventPieceHeader>() {

    override fun serialize(src: EventPieceHeader): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5591).mapFieldName(), src.signature)
            put(StringTable.get(5592).mapFieldName(), src.timestamp)
            put(StringTable.get(5593).mapFieldName(), src.secretId)
        }
    }

    /**
     * Every field uses optString, so a missing key yields an empty string, and an empty JSON
     * object parses to a header whose three fields are all empty.
     */
    override fun parse(jsonObject: JSONObject): EventPieceHeader {
        return EventPieceHeader(
            signature = jsonObject.optString(StringTable.get(5594).mapFieldName()),
            timestamp = jsonObject.optString(StringTable.get(5595).mapFieldName()),
            secretId = jsonObject.optString(StringTable.get(5596).mapFieldName())
        )
    }
}
