/*
 * Writes AppInfo's version, versionCode and packageName into a JSONObject and reads them back.
 * Keys come from string-table entries passed through mapFieldName. serialize and parse read
 * different table indices for the same fields, so a round trip works only if each pair names the
 * same key.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.AppInfo
import org.json.JSONObject
import strings.StringTable

internal class AppInfoSerializer : BaseParser<AppInfo>() {

    override fun serialize(src: AppInfo): JSONObject {
        val jsonObject = newJsonObject()
        jsonObject.put(mapFieldName(StringTable.get(5509)), src.version)
        jsonObject.put(mapFieldName(StringTable.get(5510)), src.versionCode)
        jsonObject.put(mapFieldName(StringTable.get(5511)), src.packageName)
        return jsonObject
    }

    override fun parse(jsonObject: JSONObject): AppInfo {
        // optString does not throw on a missing key. It also stringifies a numeric value, so a
        // versionCode written as a number reads back as a String.
        return AppInfo(
            version = jsonObject.optString(mapFieldName(StringTable.get(5512))),
            versionCode = jsonObject.optString(mapFieldName(StringTable.get(5513))),
            packageName = jsonObject.optString(mapFieldName(StringTable.get(5514))),
        )
    }
}
