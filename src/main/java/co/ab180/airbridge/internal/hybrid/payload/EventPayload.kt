/*
 * Parses a JSON object string once, at construction, into a map with string keys. toEvent builds
 * an Event from one text entry and copies two optional nested maps onto it as attributes.
 * getNestedMap returns a third nested map as a mutable copy. Malformed text leaves the map empty,
 * so both readers then return null. Key names come from StringTable, which the companion registers
 * this class with when the class is initialized.
 */
package co.ab180.airbridge.internal.hybrid.payload

import co.ab180.airbridge.common.Event
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable
import kotlin.reflect.KClass

class EventPayload(jsonString: String) {

    /**
     * The when subject is Map::class, so the first branch runs: JSONObject parses the text and
     * JsonUtils.toDeepMap converts it. Any exception, such as a JSONException for malformed text,
     * yields an empty map.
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
        }.filterKeys { it is String }
            .mapKeys { entry -> entry.key!! as String }
    } catch (e: Exception) {
        emptyMap()
    }


    fun getNestedMap(): MutableMap<String, Any?>? {
        val key = StringTable.decode(15401)
        // Returns null when the key is absent. A present value must be a map or null; anything
        // else makes the cast throw ClassCastException.
        return if (key !in payload) {
            null
        } else {
            (payload[key] as Map<*, *>?)
                ?.filterKeys { entry -> entry is String }
                ?.mapKeys { entry -> entry.key as String }?.toMutableMap()
        }
    }

    fun toEvent(): Event? {
        // No Event is made when the name entry is absent or null. For each attribute map, entries
        // with null values are dropped, so {a=1, b=null} becomes {a=1}. If an attribute's key is
        // absent, that attribute is left untouched.
        return (payload[StringTable.decode(15403)] as String?)?.let {
            Event(it).apply {
                val semanticKey = StringTable.decode(15404)
                if (semanticKey in payload) {
                    semanticAttributes = (payload[semanticKey] as Map<*, *>?)
                        ?.filterKeys { entry -> entry is String }
                        ?.filterValues { value -> value != null }
                        ?.mapKeys { entry -> entry.key!! as String }
                        ?.mapValues { entry -> entry.value!! }
                        ?.toMutableMap()
                }
                val customKey = StringTable.decode(15407)
                if (customKey in payload) {
                customAttributes = (payload[customKey] as Map<*, *>?)
                    ?.filterKeys { entry -> entry is String }
                    ?.filterValues { value -> value != null }
                    ?.mapKeys { entry -> entry.key!! as String }
                    ?.mapValues { entry -> entry.value!! }
                    ?.toMutableMap()
                }
            }
        }
    }

    companion object {
        init {
            StringTable.register(EventPayload::class.java, 751)
        }
    }
}
