/*
 * Converts a chunk of report pieces to and from JSON, stored as one array field. Serialize hands
 * the list to JsonUtils.fromDeepList, and parse rebuilds each piece through the parser registered
 * for ReportPiece, keeping the pieces that parse and logging the ones that fail.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.network.body.ReportChunk
import co.ab180.airbridge.internal.network.body.ReportPiece
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject

internal class ReportChunkParser : BaseParser<ReportChunk>() {

    override fun serialize(src: ReportChunk): JSONObject = newJsonObject().apply {
        put(mapFieldName(rrtucr.e.a(5992)), JsonUtils.fromDeepList(src.logs))
    }

    override fun parse(jsonObject: JSONObject): ReportChunk {
        // The mapped key is kept in a local so the failure log can name the field.
        val fieldName = mapFieldName(rrtucr.e.a(5993))
        val logs = jsonObject.optJSONArray(fieldName)?.let {
            // An empty array is treated like a missing one, and both end as an empty list.
            if (it.length() == 0) {
                return@let null
            }
            arrayListOf<ReportPiece>().apply {
                for (i in 0 until it.length()) {
                    // A non-object element or a failed parse is caught here, logged with its index
                    // and skipped while the loop goes on. For example, three elements where index
                    // 1 fails give a list of two pieces.
                    runCatching {
                        add(it.getJSONObject(i).parse())
                    }.onFailure {
                        Logger.v("${rrtucr.e.a(5994)}$i${rrtucr.e.a(5995)}$fieldName'")
                    }
                }
            }
        }

        return ReportChunk(
            logs = logs ?: emptyList()
        )
    }
}

// Parses with the parser registered for T; fails when it yields nothing of that type
private inline fun <reified T : Any> JSONObject.parse(): T =
    JsonParser.getConverter(T::class.java)?.parser?.parse(this) as? T ?: throw IllegalAccessException()
