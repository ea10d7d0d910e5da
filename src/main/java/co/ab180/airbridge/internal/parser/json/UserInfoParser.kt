/*
 * Converts UserInfo (id, email, phone, alias and attribute maps, hash flag) to and from a
 * JSONObject. Map properties are written with JsonUtils.fromDeepMap and read back with
 * JsonUtils.getMap.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.UserInfo
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject
import strings.StringTable

internal class UserInfoParser : BaseParser<UserInfo>() {
    override fun serialize(src: UserInfo): JSONObject {
        val root = newJsonObject()
root.put(mapFieldName(StringTable.get(23085)), src.id)
root.put(mapFieldName(StringTable.get(23086)), src.email)
root.put(mapFieldName(StringTable.get(23087)), src.phone)
// A null alias or null attributes map becomes a removed key, because put drops null values.
root.put(
    mapFieldName(StringTable.get(23088)),
    src.alias?.let { JsonUtils.fromDeepMap(it) }
)
root.put(
    mapFieldName(StringTable.get(23089)),
    src.attributes?.let { JsonUtils.fromDeepMap(it) }
)
root.put(mapFieldName(StringTable.get(23090)), src.hashEnabled)
return root
    }

    /**
     * The map casts are unchecked generics and only check the map itself. Entry types are not
     * verified, so a non-string alias value surfaces only when it is read.
     */
    override fun parse(jsonObject: JSONObject): UserInfo {
        return UserInfo(
JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(23091))),
JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(23092))),
JsonUtils.getString(jsonObject, mapFieldName(StringTable.get(23093))),
JsonUtils.getMap(jsonObject, mapFieldName(StringTable.get(23094))) as Map<String, String>?,
JsonUtils.getMap(jsonObject, mapFieldName(StringTable.get(23095))) as Map<String, Any>?,
JsonUtils.getBoolean(jsonObject, mapFieldName(StringTable.get(23096))))
    }
}
