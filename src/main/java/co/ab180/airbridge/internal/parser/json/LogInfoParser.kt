/*
 * Converts a log entry made of a level, a message and throwable text to and from JSON, with each
 * key passed through mapFieldName.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.body.LogInfo
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject

internal class LogInfoParser : BaseParser<LogInfo>() {

    override fun serialize(src: LogInfo): JSONObject = newJsonObject().apply {
        put(mapFieldName(rrtucr.e.a(5700)), src.level)
        put(mapFieldName(rrtucr.e.a(5701)), src.message)
        put(mapFieldName(rrtucr.e.a(5702)), src.throwable)
    }

    /**
     * Level and message use optString's default when absent, while throwable is read by
     * JsonUtils.getString, so its absent case follows that helper.
     */
    override fun parse(jsonObject: JSONObject): LogInfo = LogInfo(
        level = jsonObject.optString(mapFieldName(rrtucr.e.a(5703))),
        message = jsonObject.optString(mapFieldName(rrtucr.e.a(5704))),
        throwable = JsonUtils.getString(jsonObject, mapFieldName(rrtucr.e.a(5705)))
    )
}
