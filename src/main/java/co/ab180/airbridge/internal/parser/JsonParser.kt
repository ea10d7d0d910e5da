/*
 * Converts between JSON and Kotlin objects, keeping one converter per class in a cache keyed by
 * the class name. Map and List targets go to JsonUtils, and every other type goes to the cached
 * converter's parser. Serializing tries that converter first and falls back to ReflectionMapper.
 * The cache is shared by all calls, and close() empties it so that later lookups build fresh
 * converters.
 */
package co.ab180.airbridge.internal.parser

import co.ab180.airbridge.internal.util.JsonUtils
import java.io.Closeable
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable

internal object JsonParser : Closeable {

    private val typeTokenToConverter: MutableMap<String, ParserEntry> = LinkedHashMap()

    /**
     * A cache hit returns at once. On a miss a new ParserEntry is built and stored. If building it
     * throws, the error is printed, null is returned and nothing is cached, so a failing class is
     * built again on every call.
     */
    fun <T : Any> getConverter(clazz: Class<T>): ParserEntry? {
        return typeTokenToConverter[clazz.name] ?: try {
            val converter = ParserEntry(clazz)
            typeTokenToConverter[clazz.name] = converter
            converter
        } catch (e: Exception) {
            println(StringTable.get(13555) + e + StringTable.get(13556) + clazz.name)
            null
        }
    }

    /**
     * The branch follows the reified static type compared exactly, so T = HashMap does not match
     * Map::class and goes to the converter branch. supportNullable picks the deep or the flat
     * JsonUtils variant.
     */
    inline fun <reified T : Any> fromJsonString(json: String, supportNullable: Boolean = false): T {
        when (T::class) {
            Map::class -> return (if (supportNullable) {
                JsonUtils.toDeepMap(JSONObject(json))
            } else {
                JsonUtils.toMap(JSONObject(json))
            }) as T

            // Unlike the Map branch, a failed cast here throws IllegalAccessException instead of
            // ClassCastException.
            List::class -> return (if (supportNullable) {
                JsonUtils.toDeepList(JSONArray(json))
            } else {
                JsonUtils.toList(JSONArray(json))
            }
                ) as? T ?: throw IllegalAccessException()

            else -> {
                // Malformed text makes the org.json constructor throw JSONException. A missing
                // converter, a null parser or a result of the wrong type all end in
                // IllegalAccessException.
                val jsonObject = JSONObject(json)
                return getConverter(T::class.java)?.parser
                    ?.parse(jsonObject) as? T
                    ?: throw IllegalAccessException()
            }
        }
    }

    inline fun <reified T : Any> fromJsonObject(jsonObject: JSONObject): T {
        return getConverter(T::class.java)?.parser
            ?.parse(jsonObject) as? T
            ?: throw IllegalAccessException()
    }

    /**
     * Dispatch uses the static type T, so a Map passed as T = Any goes through toJsonObject
     * instead of JsonUtils.fromMap.
     */
    inline fun <reified T : Any> toJsonString(src: T): String {
        return when (T::class) {
            Map::class -> JsonUtils.fromMap(src as Map<*, *>).toString()
            List::class -> JsonUtils.fromList(src as List<*>).toString()
            else -> toJsonObject(src).toString()
        }
    }

    /**
     * The lookup uses the runtime class. When the converter or its parser is null, the object is
     * mapped by reflection.
     */
    fun <T : Any> toJsonObject(src: T): JSONObject {
        return getConverter(src.javaClass)
            ?.parser
            ?.serialize(src)
            ?: JsonUtils.fromMap(ReflectionMapper.toJsonMap(src))
    }

    fun <T : Any> toJsonObjectOrNull(src: T?): JSONObject? {
        if (src == null) {
            return null
        }
        return toJsonObject(src)
    }

    override fun close() {
        typeTokenToConverter.clear()
    }
}
