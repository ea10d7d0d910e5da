/*
 * Parses a JSON object string into a string-keyed map. It exposes one key entry and one value
 * entry, either singly or as a Pair, plus checks for whether entries are present. Malformed text
 * leaves the map empty, so the getters return null and the checks return false.
 */
package co.ab180.airbridge.internal.hybrid.payload

import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable
import kotlin.reflect.KClass

class KeyValuePayload(jsonString: String) {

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

    fun getKey(): String? {
        return payload[StringTable.decode(15370)] as String?
    }

    /**
     * T is erased, so the cast checks nothing here; a type mismatch surfaces where the caller uses
     * the result.
     */
    fun <T> getValue(): T? {
        return payload[StringTable.decode(15371)] as? T
    }

    /**
     * Returns null when either entry is missing or null. The map never changes, so the non-null
     * assertions in the else branch cannot fail.
     */
    fun <T> toPair(): Pair<String, T>? {
        return when {
            getKey() == null -> null
            getValue<T>() == null -> null
            else -> Pair(getKey()!!, getValue()!!)
        }
    }

    /**
     * Tests presence only, so an entry whose value is null still counts.
     */
    fun hasKey(): Boolean {
        return StringTable.decode(15372) in payload
    }

    fun hasValue(): Boolean {
        return StringTable.decode(15373) in payload
    }

    fun isComplete(): Boolean {
        return hasKey() && hasValue()
    }

    companion object {
        init {
            StringTable.register(KeyValuePayload::class.java, 755)
        }
    }
}
