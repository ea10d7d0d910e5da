/*
 * Converts an EventChunk, a batch of EventPiece values, to and from a JSONObject holding one array
 * under a mapped key. parse is tolerant: it converts each array element separately and skips any
 * element that fails, logging a warning for it. The surviving pieces are kept in their original
 * order.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.network.body.EventChunk
import co.ab180.airbridge.internal.network.body.EventPiece
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject
import strings.StringTable

internal class EventChunkParser : BaseParser<EventChunk>() {
    override fun serialize(src: EventChunk): JSONObject {
        val root = newJsonObject()
        // fromDeepList converts the list of pieces into a JSONArray for the single key.
        root.put(mapFieldName(StringTable.get(5462)), JsonUtils.fromDeepList(src.events))
        return root
    }

    override fun parse(jsonObject: JSONObject): EventChunk {
        val key = mapFieldName(StringTable.get(5463))
        val events =
            jsonObject.optJSONArray(key)?.let { array ->
                if (array.length() == 0)
                    return@let null
                val jsonArray = array
                val size = jsonArray.length()
                mutableListOf<EventPiece>().apply {
                    (0 until size).forEach { index ->
                        try {
                            (jsonArray.getJSONObject(index) as? JSONObject)?.let { childObject ->
                                JsonParser
                                    .getConverter(EventPiece::class.java)
                                    ?.parser
                                    ?.parse(childObject)
                                        as? EventPiece ?: throw IllegalAccessException()
                            }?.let(this::add)
                        } catch (e: Throwable) {
                            // Catching Throwable keeps one bad element from discarding the rest of
                            // the chunk. The warning names both the index and the key.
                            Logger.w(StringTable.get(5464) + index + StringTable.get(5465) + key + '\'')
                        }
                    }
                }
            } ?: emptyList()
        return EventChunk(events)
    }
}
