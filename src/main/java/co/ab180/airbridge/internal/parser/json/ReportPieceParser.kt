/*
 * Converts a ReportPiece to and from a JSONObject, holding a log level and a nested log data
 * object. Every key goes through the inherited mapFieldName, so a mapping set by setParseInfo
 * renames the keys in both directions.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.body.LogData
import co.ab180.airbridge.internal.network.body.ReportPiece
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import rrtucr.e

internal class ReportPieceParser : BaseParser<ReportPiece>() {
    override fun serialize(src: ReportPiece) = newJsonObject().apply {
        put(mapFieldName(e.a(6019)), src.logLevel)
        put(mapFieldName(e.a(6020)), JsonParser.toJsonObject(src.data))
    }

    override fun parse(jsonObject: JSONObject): ReportPiece {
        // getString throws JSONException when the key is missing, so the log level is required
        // while data may be absent.
        val logLevel = jsonObject.getString(mapFieldName(e.a(6021)))
        // Falls back to parsing a default payload when the nested object is absent
        val data = jsonObject.optJSONObject(mapFieldName(e.a(6022)))?.let {
            // A nested object that is present must parse through the LogData converter. If no
            // converter is registered or the result is not LogData, IllegalAccessException is
            // thrown and the default is not used.
            JsonParser.getConverter(LogData::class.java)?.parser?.parse(it) as? LogData ?: throw IllegalAccessException()
        } ?: when (LogData::class) {
            Map::class -> JsonUtils.toMap(JSONObject(e.a(6023))) as LogData
            List::class -> JsonUtils.toList(JSONArray(e.a(6023))) as? LogData ?: throw IllegalAccessException()
            else -> JsonParser.getConverter(LogData::class.java)
                ?.parser?.parse(JSONObject(e.a(6023))) as? LogData ?: throw IllegalAccessException()
        }
        return ReportPiece(logLevel, data)
    }
}
