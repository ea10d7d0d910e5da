/*
 * Converts a log upload body to and from JSON: scalar fields are written directly, and the log,
 * app and device sections are nested objects handled by the converters registered with JsonParser.
 * On parse, a section that is missing or not an object is replaced by a default built from a fixed
 * JSON string through toObject, so a parse that succeeds returns all three sections.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.body.LogData
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

internal class LogDataParser : BaseParser<LogData>() {

    override fun serialize(src: LogData): JSONObject = newJsonObject().apply {
        put(mapFieldName(rrtucr.e.a(5707)), src.uuid)
        put(mapFieldName(rrtucr.e.a(5708)), src.sdkVersion)
        put(mapFieldName(rrtucr.e.a(5709)), src.platform)
        put(mapFieldName(rrtucr.e.a(5710)), JsonParser.toJsonObject(src.logInfo))
        put(mapFieldName(rrtucr.e.a(5711)), JsonParser.toJsonObject(src.appInfo))
        put(mapFieldName(rrtucr.e.a(5712)), JsonParser.toJsonObject(src.deviceInfo))
        put(mapFieldName(rrtucr.e.a(5713)), src.eventTimestamp)
    }

    /**
     * String fields come back as empty text and eventTimestamp comes back as 0 when their keys are
     * absent, because optString and optLong supply those defaults. The three section fallbacks all
     * start from the same string and are typed by the target field.
     */
    override fun parse(jsonObject: JSONObject): LogData = LogData(
        uuid = jsonObject.optString(mapFieldName(rrtucr.e.a(5714))),
        sdkVersion = jsonObject.optString(mapFieldName(rrtucr.e.a(5715))),
        platform = jsonObject.optString(mapFieldName(rrtucr.e.a(5716))),
        logInfo = jsonObject.optJSONObject(mapFieldName(rrtucr.e.a(5717)))?.parse()
            ?: rrtucr.e.a(5718).toObject(),
        appInfo = jsonObject.optJSONObject(mapFieldName(rrtucr.e.a(5720)))?.parse()
            ?: rrtucr.e.a(5718).toObject(),
        deviceInfo = jsonObject.optJSONObject(mapFieldName(rrtucr.e.a(5722)))?.parse()
            ?: rrtucr.e.a(5718).toObject(),
        eventTimestamp = jsonObject.optLong(mapFieldName(rrtucr.e.a(5724)))
    )
}

// Parses with the parser registered for T; fails when it yields nothing of that type
private inline fun <reified T : Any> JSONObject.parse(): T =
    JsonParser.getConverter(T::class.java)?.parser?.parse(this) as? T ?: throw IllegalAccessException()

// Builds a T from JSON text; maps and lists go through the generic converters
private inline fun <reified T : Any> String.toObject(): T = when (T::class) {
    // For a Map target, the text must be a JSON object, and the JsonUtils.toMap result is cast to
    // T without a runtime check.
    Map::class -> JsonUtils.toMap(JSONObject(this)) as T
    // For a List target, the text must be a JSON array, and a result that is not a T throws
    // IllegalAccessException; any other T, such as LogInfo for a missing log section, goes through
    // the registered parser.
    List::class -> JsonUtils.toList(JSONArray(this)) as? T ?: throw IllegalAccessException()
    else -> JSONObject(this).parse<T>()
}
