/*
 * Parses a JSON object string into a map of string keys to non-null values. It reads a text entry
 * and a nested map, turning the map back into JSON text. isValid reports whether two specific
 * entries are present. Malformed text leaves the map empty.
 */
package co.ab180.airbridge.internal.hybrid.payload

import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable
import kotlin.reflect.KClass

class MessagePayload(jsonString: String) {

    /**
     * Uses JsonUtils.toMap rather than toDeepMap and then drops null values, so any lookup that
     * finds its key returns a non-null value. Any parse exception gives an empty map.
     */
    private val payload: Map<String, Any> = try {
        when (Map::class as KClass<*>) {
            Map::class -> JsonUtils.toMap(JSONObject(jsonString)) as Map<*, *>
            List::class -> JsonUtils.toList(JSONArray(jsonString)) as? Map<*, *>
                ?: throw IllegalAccessException()
            else -> {
                val json = JSONObject(jsonString)
                JsonParser.getConverter(Map::class.java)?.parser?.parse(json) as? Map<*, *>
                    ?: throw IllegalAccessException()
            }
        }.filterKeys { it is String }
            .filterValues { it != null }
            .mapKeys { entry -> entry.key!! as String }
            .mapValues { entry -> entry.value!! }
    } catch (e: Exception) {
        emptyMap()
    }

    private fun hasPrimaryKey(): Boolean {
        return StringTable.decode(15380) in payload
    }

    private fun hasSecondaryKey(): Boolean {
        return StringTable.decode(15381) in payload
    }

    // Serializes the nested map value back to JSON text; null when the value is not a map.
    fun getNestedJson(): String? {
        // Throws NullPointerException when the entry is absent, since absence is the only way to
        // get null here.
        val value = payload[StringTable.decode(15382)]!!
        return when (value) {
            is Map<*, *> -> when (Map::class as KClass<*>) {
                Map::class -> JsonUtils.fromMap(value)
                List::class -> JsonUtils.fromList(value as List<*>)
                else -> JsonParser.toJsonObject(value)
            }.toString()
            else -> null
        }
    }

    fun getText(): String {
        // Throws NullPointerException when the entry is absent and ClassCastException when its
        // value is not a String.
        return payload[StringTable.decode(15384)]!! as String
    }

    fun isValid(): Boolean {
        // The non-short-circuit and evaluates both checks; both entries must be present for a true
        // result.
        return hasSecondaryKey() and hasPrimaryKey()
    }

    companion object {
        init {
            StringTable.register(MessagePayload::class.java, 753)
        }
    }
}
