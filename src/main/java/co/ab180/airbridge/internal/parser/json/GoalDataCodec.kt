/*
 * Converts GoalData to and from JSON, turning its two attribute maps into nested JSON through
 * JsonUtils.fromDeepMap and reading them back with JsonUtils.getMap.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.GoalData
import co.ab180.airbridge.internal.util.JsonUtils
import strings.StringTable

import org.json.JSONObject

internal class GoalDataCodec : BaseParser<GoalData>() {

    override fun serialize(src: GoalData): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5585).mapFieldName(), src.category)
            // A null map makes let yield null, and put then removes the key, so absent attributes
            // leave no entry rather than an empty object.
            put(StringTable.get(5586).mapFieldName(), src.semanticAttributes?.let { JsonUtils.fromDeepMap(it) })
            put(StringTable.get(5587).mapFieldName(), src.customAttributes?.let { JsonUtils.fromDeepMap(it) })
        }
    }

    override fun parse(jsonObject: JSONObject): GoalData {
        return GoalData(
            category = JsonUtils.getString(jsonObject, StringTable.get(5588).mapFieldName()),
            semanticAttributes = JsonUtils.getMap(jsonObject, StringTable.get(5589).mapFieldName()),
            customAttributes = JsonUtils.getMap(jsonObject, StringTable.get(5590).mapFieldName())
        )
    }
}
