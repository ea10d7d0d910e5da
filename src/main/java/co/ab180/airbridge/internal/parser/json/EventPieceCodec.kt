/*
 * Converts an EventPiece to and from JSON, delegating its header object to JsonParser and storing
 * the body and event category as plain values.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.body.EventPiece
import co.ab180.airbridge.internal.network.body.EventPieceHeader
import co.ab180.airbridge.internal.parser.JsonParser
import strings.StringTable

import org.json.JSONObject

internal class EventPieceCodec : BaseParser<EventPiece>() {

    override fun serialize(src: EventPiece): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5665).mapFieldName(), JsonParser.toJsonObject(src.header))
            put(StringTable.get(5666).mapFieldName(), src.body)
            put(StringTable.get(5667).mapFieldName(), src.eventCategory)
        }
    }

    /**
     * A missing or non-object header does not fail the parse; it falls back to a header parsed
     * from a fixed StringTable entry. A missing body becomes an empty string, and a missing
     * category becomes 0.
     */
    override fun parse(jsonObject: JSONObject): EventPiece {
        return EventPiece(
            header = jsonObject.optJSONObject(StringTable.get(5668).mapFieldName())?.let { JsonParser.fromJsonObject<EventPieceHeader>(it) }
                ?: JsonParser.fromJsonString<EventPieceHeader>(StringTable.get(5669)),
            body = jsonObject.optString(StringTable.get(5671).mapFieldName()),
            eventCategory = jsonObject.optInt(StringTable.get(5672).mapFieldName())
        )
    }
}
