/*
 * Converts DeviceInfo to and from an org.json JSONObject. serialize writes each property under a
 * key fetched from StringTable and passed through mapFieldName; it hands nested screen, network
 * and location models to JsonParser.toJsonObject and map properties to JsonUtils.fromDeepMap.
 * parse reads the payload back and rebuilds DeviceInfo from positional arguments. It decodes
 * nested objects through the converter JsonParser returns for each class, so those converters must
 * exist before parse runs. Screen and network info in the result are never null: they come from
 * the payload or a fixed fallback text, or parsing throws.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.LocationInfo
import co.ab180.airbridge.internal.network.model.NetworkInfo
import co.ab180.airbridge.internal.network.model.ScreenInfo
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable

internal class DeviceInfoParser : BaseParser<DeviceInfo>() {
    override fun serialize(src: DeviceInfo): JSONObject {
        val root = newJsonObject()
// parse looks its keys up under a separate run of table indices (5417 onward). Changing a key here
// therefore means checking the matching entry there as well.
root.put(mapFieldName(StringTable.get(5394)), src.uuid)
root.put(mapFieldName(StringTable.get(5395)), src.hasDataBeforeAppSetIDCollected)
root.put(mapFieldName(StringTable.get(5396)), src.backupUUID)
root.put(mapFieldName(StringTable.get(5397)), src.gaid)
root.put(mapFieldName(StringTable.get(5398)), src.limitAdTracking)
root.put(mapFieldName(StringTable.get(5399)), src.oaid)
root.put(mapFieldName(StringTable.get(5400)), src.oaidLimitAdTracking)
root.put(mapFieldName(StringTable.get(5401)), src.appSetID)
root.put(mapFieldName(StringTable.get(5402)), src.appSetIDScope)
root.put(mapFieldName(StringTable.get(5403)), src.model)
root.put(mapFieldName(StringTable.get(5404)), src.type)
root.put(mapFieldName(StringTable.get(5405)), src.ip)
root.put(mapFieldName(StringTable.get(5406)), src.manufacturer)
root.put(mapFieldName(StringTable.get(5407)), src.osName)
root.put(mapFieldName(StringTable.get(5408)), src.osVersion)
root.put(mapFieldName(StringTable.get(5409)), src.locale)
root.put(mapFieldName(StringTable.get(5410)), src.timezone)
root.put(mapFieldName(StringTable.get(5411)), src.orientation)
root.put(
    mapFieldName(StringTable.get(5412)),
    JsonParser.toJsonObject(src.screenInfo)
)
root.put(
    mapFieldName(StringTable.get(5413)),
    JsonParser.toJsonObject(src.networkInfo)
)
// org.json's put removes the key when the value is null, so an absent location, alias or iabtcf is
// left out of the output rather than written as null.
root.put(
    mapFieldName(StringTable.get(5414)),
    src.locationInfo?.let { JsonParser.toJsonObject(it) }
)
root.put(
    mapFieldName(StringTable.get(5415)),
    src.alias?.let { JsonUtils.fromDeepMap(it) }
)
root.put(
    mapFieldName(StringTable.get(5416)),
    src.iabtcf?.let { JsonUtils.fromDeepMap(it) }
)
return root
    }

    /**
     * Arguments are positional and must follow DeviceInfo's constructor order. optString and
     * optBoolean return an empty string and false for a missing key. The nullable fields are read
     * through the JsonUtils helpers instead.
     */
    override fun parse(jsonObject: JSONObject): DeviceInfo {
        return DeviceInfo(
jsonObject.optString(mapFieldName(StringTable.get(5417))),
jsonObject.optBoolean(mapFieldName(StringTable.get(5418))),
jsonObject.optString(mapFieldName(StringTable.get(5419))),
JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(5420))),
JsonUtils.getBoolean(jsonObject, mapFieldName(StringTable.get(5421))),
JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(5422))),
JsonUtils.getBoolean(jsonObject, mapFieldName(StringTable.get(5423))),
JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(5424))),
JsonUtils.getInteger(jsonObject, mapFieldName(StringTable.get(5425))),
jsonObject.optString(mapFieldName(StringTable.get(5426))),
jsonObject.optString(mapFieldName(StringTable.get(5427))),
jsonObject.optString(mapFieldName(StringTable.get(5428))),
jsonObject.optString(mapFieldName(StringTable.get(5429))),
jsonObject.optString(mapFieldName(StringTable.get(5430))),
jsonObject.optString(mapFieldName(StringTable.get(5431))),
jsonObject.optString(mapFieldName(StringTable.get(5432))),
jsonObject.optString(mapFieldName(StringTable.get(5433))),
jsonObject.optString(mapFieldName(StringTable.get(5434))),
jsonObject
.optJSONObject(mapFieldName(StringTable.get(5435)))
?.let {
    // Parser<ScreenInfo>
    JsonParser
        .getConverter(ScreenInfo::class.java)
        ?.parser
        ?.parse(it)
            // If JsonParser has no converter for ScreenInfo, or the converter returns another
            // type, this throws IllegalAccessException instead of yielding null.
            as? ScreenInfo ?: throw IllegalAccessException()
}
?: run {
    // This runs when the screen key is missing or not an object. cls is ScreenInfo::class, so the
    // when resolves to the else branch, which builds a default ScreenInfo by parsing the JSON text
    // stored at index 5436.
    val cls = ScreenInfo::class
    when (cls) {
        Map::class -> {
            JsonUtils
                .toMap(JSONObject(StringTable.get(5436)))
                    as ScreenInfo
        }
        List::class -> {
            JsonUtils
                .toList(JSONArray(StringTable.get(5436)))
                    as? ScreenInfo ?: throw IllegalAccessException()
        }
        else -> {
            val jsonChild = JSONObject(StringTable.get(5436))
            JsonParser
                .getConverter(ScreenInfo::class.java)
                ?.parser
                ?.parse(jsonChild)
                    as? ScreenInfo ?: throw IllegalAccessException()
        }
    }
}
,
jsonObject
.optJSONObject(mapFieldName(StringTable.get(5438)))
?.let {
    // Parser<NetworkInfo>
    JsonParser
        .getConverter(NetworkInfo::class.java)
        ?.parser
        ?.parse(it)
            as? NetworkInfo ?: throw IllegalAccessException()
}
?: run {
    // This is the same fallback as for screen info and reuses the text at index 5436. A missing
    // network object therefore becomes a NetworkInfo parsed from that text.
    val cls = NetworkInfo::class
    when (cls) {
        Map::class -> {
            JsonUtils
                .toMap(JSONObject(StringTable.get(5436)))
                    as NetworkInfo
        }
        List::class -> {
            JsonUtils
                .toList(JSONArray(StringTable.get(5436)))
                    as? NetworkInfo ?: throw IllegalAccessException()
        }
        else -> {
            val jsonChild = JSONObject(StringTable.get(5436))
            JsonParser
                .getConverter(NetworkInfo::class.java)
                ?.parser
                ?.parse(jsonChild)
                    as? NetworkInfo ?: throw IllegalAccessException()
        }
    }
}
,
jsonObject
.optJSONObject(mapFieldName(StringTable.get(5440)))
?.let {
    // Parser<LocationInfo>
    JsonParser
        .getConverter(LocationInfo::class.java)
        ?.parser
        ?.parse(it)
            // Location has no fallback. A missing key gives null, while a present object that the
            // converter cannot turn into LocationInfo throws.
            as? LocationInfo ?: throw IllegalAccessException()
}
,
JsonUtils.getMap(jsonObject, mapFieldName(StringTable.get(5441))) as? Map<String, String>,
JsonUtils.getMap(jsonObject, mapFieldName(StringTable.get(5442))))
    }
}
