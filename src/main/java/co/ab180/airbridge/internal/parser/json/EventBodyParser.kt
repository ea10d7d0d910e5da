/*
 * Converts EventBody, the outgoing event payload, to and from a JSONObject. serialize writes the
 * identifiers, timestamp and internal map directly and delegates the app, device, user and
 * event-data models to JsonParser.toJsonObject. parse mirrors that shape and decodes each nested
 * object through the converter JsonParser registers for its class. When app or device info is
 * missing, parse builds it from a fixed JSON text. User info and event data stay null when absent.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.body.EventBody
import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.EventData
import co.ab180.airbridge.internal.network.model.UserInfo
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable

internal class EventBodyParser : BaseParser<EventBody>() {
    override fun serialize(src: EventBody): JSONObject {
        val root = newJsonObject()
root.put(mapFieldName(StringTable.get(5480)), src.uuid)
root.put(mapFieldName(StringTable.get(5481)), src.sdkVersion)
root.put(mapFieldName(StringTable.get(5482)), src.platform)
root.put(
    mapFieldName(StringTable.get(5483)),
    JsonParser.toJsonObject(src.appInfo)
)
root.put(
    mapFieldName(StringTable.get(5484)),
    JsonParser.toJsonObject(src.deviceInfo)
)
// Because put drops null values, a body without user info, event data or internal map produces
// JSON that simply lacks those keys.
root.put(
    mapFieldName(StringTable.get(5485)),
    src.userInfo?.let { JsonParser.toJsonObject(it) }
)
root.put(
    mapFieldName(StringTable.get(5486)),
    src.eventData?.let { JsonParser.toJsonObject(it) }
)
root.put(mapFieldName(StringTable.get(5487)), src.eventTimestamp)
root.put(
    mapFieldName(StringTable.get(5488)),
    src.internal?.let { JsonUtils.fromDeepMap(it) }
)
return root
    }

    /**
     * Arguments are positional in EventBody's constructor order. optString yields an empty string
     * for a missing key, and optLong yields 0 for a missing timestamp.
     */
    override fun parse(jsonObject: JSONObject): EventBody {
        return EventBody(
jsonObject.optString(mapFieldName(StringTable.get(5489))),
jsonObject.optString(mapFieldName(StringTable.get(5490))),
jsonObject.optString(mapFieldName(StringTable.get(5491))),
jsonObject
.optJSONObject(mapFieldName(StringTable.get(5492)))
?.let {
    // Parser<AppInfo>
    JsonParser
        .getConverter(AppInfo::class.java)
        ?.parser
        ?.parse(it)
            // A missing converter or a result of the wrong type raises IllegalAccessException, so
            // a malformed app object fails the whole parse.
            as? AppInfo ?: throw IllegalAccessException()
}
?: run {
    // When the app key is absent or not an object, cls fixes the when to its else branch. That
    // branch parses the JSON text at index 5493 with the AppInfo converter to get a default.
    val cls = AppInfo::class
    when (cls) {
        Map::class -> {
            JsonUtils
                .toMap(JSONObject(StringTable.get(5493)))
                    as AppInfo
        }
        List::class -> {
            JsonUtils
                .toList(JSONArray(StringTable.get(5493)))
                    as? AppInfo ?: throw IllegalAccessException()
        }
        else -> {
            val jsonChild = JSONObject(StringTable.get(5493))
            JsonParser
                .getConverter(AppInfo::class.java)
                ?.parser
                ?.parse(jsonChild)
                    as? AppInfo ?: throw IllegalAccessException()
        }
    }
}
,
jsonObject
.optJSONObject(mapFieldName(StringTable.get(5495)))
?.let {
    // Parser<DeviceInfo>
    JsonParser
        .getConverter(DeviceInfo::class.java)
        ?.parser
        ?.parse(it)
            as? DeviceInfo ?: throw IllegalAccessException()
}
?: run {
    // Device info falls back on the same text at index 5493 as app info, here parsed by the
    // DeviceInfo converter.
    val cls = DeviceInfo::class
    when (cls) {
        Map::class -> {
            JsonUtils
                .toMap(JSONObject(StringTable.get(5493)))
                    as DeviceInfo
        }
        List::class -> {
            JsonUtils
                .toList(JSONArray(StringTable.get(5493)))
                    as? DeviceInfo ?: throw IllegalAccessException()
        }
        else -> {
            val jsonChild = JSONObject(StringTable.get(5493))
            JsonParser
                .getConverter(DeviceInfo::class.java)
                ?.parser
                ?.parse(jsonChild)
                    as? DeviceInfo ?: throw IllegalAccessException()
        }
    }
}
,
jsonObject
.optJSONObject(mapFieldName(StringTable.get(5497)))
?.let {
    // Parser<UserInfo>
    JsonParser
        .getConverter(UserInfo::class.java)
        ?.parser
        ?.parse(it)
            // User info and event data are optional: a missing key leaves them null, while a
            // present but unconvertible object still throws.
            as? UserInfo ?: throw IllegalAccessException()
}
,
jsonObject
.optJSONObject(mapFieldName(StringTable.get(5498)))
?.let {
    // Parser<EventData>
    JsonParser
        .getConverter(EventData::class.java)
        ?.parser
        ?.parse(it)
            as? EventData ?: throw IllegalAccessException()
}
,
jsonObject.optLong(mapFieldName(StringTable.get(5499))),
JsonUtils.getMap(jsonObject, mapFieldName(StringTable.get(5500))))
    }
}
