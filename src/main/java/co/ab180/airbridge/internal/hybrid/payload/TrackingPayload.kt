/*
 * Parses a JSON object string into a string-keyed map. From it the class reads two nested maps,
 * three text entries and five presence flags. Malformed text leaves the map empty, so the getters
 * return null and the flags return false. Entry names come from StringTable, which registers this
 * class when the class is initialized.
 */
package co.ab180.airbridge.internal.hybrid.payload

import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable
import kotlin.reflect.KClass

class TrackingPayload(jsonString: String) {
    /**
     * The when subject is Map::class, so the text is parsed with JSONObject and converted with
     * JsonUtils.toDeepMap; any exception yields an empty map.
     */
    private val payload: Map<String, Any?> = try {
        when (Map::class as KClass<*>) {
            Map::class -> JsonUtils.toDeepMap(JSONObject(jsonString)) as Map<*, *>
            List::class -> JsonUtils.toDeepList(JSONArray(jsonString)) as? Map<*, *>
                ?: throw IllegalAccessException()
            else -> {
                val json = JSONObject(jsonString)
                JsonParser.getConverter(Map::class.java)?.parser?.parse(json) as? Map<*, *>
                    ?: throw IllegalAccessException()
            }
        }
            .filterKeys { it is String }
            .mapKeys { entry -> entry.key!! as String }
    } catch (e: Exception) {
        emptyMap()
    }

    fun getStringMap(): Map<String, String>? {
        // Keeps only String values, so {a=x, b=1} becomes {a=x}. A non-map value makes the cast
        // throw ClassCastException.
        return (payload[StringTable.decode(15319)] as Map<*, *>?)
            ?.filterKeys { it is String }
            ?.filterValues { it is String }
            ?.mapKeys { entry -> entry.key as String }
            ?.mapValues { entry -> entry.value as String }
    }

    fun getObjectMap(): Map<String, Any>? {
        // Drops null values, so {a=1, b=null} becomes {a=1}, giving a map of non-null objects.
        return (payload[StringTable.decode(15321)] as Map<*, *>?)
            ?.filterKeys { it is String }
            ?.filterValues { it != null }
            ?.mapKeys { entry -> entry.key as String }
            ?.mapValues { entry -> entry.value!! }
    }

    fun getFirstText(): String? {
        // Returns null when the entry is absent or null; a non-String value makes the cast throw
        // ClassCastException.
        return payload[StringTable.decode(15324)] as String?
    }

    fun getSecondText(): String? {
        return payload[StringTable.decode(15325)] as String?
    }

    fun getThirdText(): String? {
        return payload[StringTable.decode(15326)] as String?
    }

    fun hasFirstKey(): Boolean {
        return StringTable.decode(15327) in payload
    }

    fun hasSecondKey(): Boolean {
        return StringTable.decode(15328) in payload
    }

    fun hasThirdKey(): Boolean {
        return StringTable.decode(15329) in payload
    }

    fun hasFourthKey(): Boolean {
        return StringTable.decode(15330) in payload
    }

    fun hasFifthKey(): Boolean {
        return StringTable.decode(15331) in payload
    }

    companion object {
        init {
            StringTable.register(TrackingPayload::class.java, 758)
        }
    }
}
