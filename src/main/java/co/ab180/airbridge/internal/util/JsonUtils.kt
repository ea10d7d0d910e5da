/*
 * Converts between org.json values and Kotlin collections in both directions, and reads typed
 * fields from a JSONObject. When reading, toList and toMap drop JSON nulls while the Deep variants
 * keep them, and each recurses into the matching converter for nested arrays and objects. When
 * writing, toJsonValue and convertValue pick a path by runtime type and hand anything unrecognised
 * to JsonParser; both skip nulls and differ only in how a Pair is encoded. The getters use opt, so
 * a missing key or a value of another type gives null or a default instead of throwing.
 */
package co.ab180.airbridge.internal.util

import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.parser.JsonParser
import org.json.JSONArray
import org.json.JSONObject
import strings.StringTable

/**
 * The unchecked-cast suppression covers the `as T` casts in getObject.
 */
@Suppress("UNCHECKED_CAST")
internal object JsonUtils {

    // Optional values
    @JvmStatic
    fun optValueAt(jsonArray: JSONArray, index: Int, withNullCheck: Boolean): Any? =
        if (withNullCheck && jsonArray.isNull(index)) null else jsonArray.opt(index)

    /**
     * With withNullCheck, both a missing name and a stored JSONObject.NULL give Kotlin null.
     * Without it, the NULL sentinel is returned as is.
     */
    @JvmStatic
    fun optValueFor(jsonObject: JSONObject, name: String, withNullCheck: Boolean): Any? =
        if (withNullCheck && jsonObject.isNull(name)) null else jsonObject.opt(name)

    // To Kotlin types
    @JvmStatic
    fun toList(jsonArray: JSONArray): List<Any?> = mutableListOf<Any>().apply {
        for (i in 0 until jsonArray.length()) {
            // Nulls are filtered only after nested conversion, so a nested empty array survives as
            // an empty list; for example, [1, null, [2]] becomes [1, [2]].
            var value: Any? = optValueAt(jsonArray, i, true)
            if (value is JSONArray) value = toList(value)
            else if (value is JSONObject) value = toMap(value)
            if (value != null) add(value)
        }
    }

    // Unlike toList, keeps JSON nulls
    @JvmStatic
    fun toDeepList(jsonArray: JSONArray): List<Any?> = mutableListOf<Any?>().apply {
        for (i in 0 until jsonArray.length()) {
            var value: Any? = optValueAt(jsonArray, i, true)
            if (value is JSONArray) value = toDeepList(value)
            else if (value is JSONObject) value = toDeepMap(value)
            // Every index is kept, so element i of the result matches element i of the array, e.g.
            // [1, null] stays [1, null].
            add(value)
        }
    }

    @JvmStatic
    fun toMap(jsonObject: JSONObject): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            var value = optValueFor(jsonObject, key, true)
            if (value is JSONArray) value = toList(value)
            else if (value is JSONObject) value = toMap(value)
            // A key holding JSON null is left out, so callers cannot tell it from a missing key.
            if (value != null) put(key, value)
        }
    }

    // Unlike toMap, keeps JSON nulls
    @JvmStatic
    fun toDeepMap(jsonObject: JSONObject): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            var value = optValueFor(jsonObject, key, true)
            if (value is JSONArray) value = toDeepList(value)
            else if (value is JSONObject) value = toDeepMap(value)
            put(key, value)
        }
    }

    /**
     * Check order matters. isPrimitiveValue also matches String, Number, JSONObject and JSONArray,
     * so those pass through unchanged, and the CharSequence branch then only turns Char and
     * non-String sequences into String. Arrays and sets are copied to lists first.
     */
    private fun toJsonValue(src: Any): Any? = when {
        isPrimitiveValue(src) -> src
        isCharOrString(src) -> src.toString()
        src is Array<*> -> fromList(src.toList())
        src is Set<*> -> fromList(src.toList())
        src is List<*> -> fromList(src)
        src is Map<*, *> -> fromMap(src)
        src is Pair<*, *> -> pairToJson(src)
        else -> JsonParser.toJsonObject(src)
    }

    /**
     * Same dispatch as toJsonValue, but it recurses through the Deep writers and writes pairs with
     * fromPair, whose keys differ from those used by pairToJson.
     */
    private fun convertValue(src: Any): Any? = when {
        isPrimitiveValue(src) -> src
        isCharOrString(src) -> src.toString()
        src is Array<*> -> fromDeepList(src.toList())
        src is Set<*> -> fromDeepList(src.toList())
        src is List<*> -> fromDeepList(src)
        src is Map<*, *> -> fromDeepMap(src)
        src is Pair<*, *> -> fromPair(src)
        else -> JsonParser.toJsonObject(src)
    }

    // From Kotlin types
    @JvmStatic
    fun fromList(src: List<*>): JSONArray = JSONArray().apply {
        // Null elements are skipped and later indices shift, so listOf(1, null, 2) becomes [1,2].
        src.forEach { value ->
            if (value != null) put(toJsonValue(value))
        }
    }

    @JvmStatic
    fun fromDeepList(src: List<*>): JSONArray = JSONArray().apply {
        src.forEach { value ->
            if (value != null) put(convertValue(value))
        }
    }

    @JvmStatic
    fun fromMap(src: Map<*, *>): JSONObject = JSONObject().apply {
        // Only entries with a String key and a non-null value are written. For example, mapOf(1 to
        // "a", "b" to null) yields {}.
        src.entries.forEach { entry ->
            if ((entry.key is String || entry.key is String) && entry.value != null) {
                put(entry.key as String, toJsonValue(entry.value!!))
            }
        }
    }

    @JvmStatic
    fun fromDeepMap(src: Map<*, *>): JSONObject = JSONObject().apply {
        src.entries.forEach { entry ->
            if ((entry.key is String || entry.key is String) && entry.value != null) {
                put(entry.key as String, convertValue(entry.value!!))
            }
        }
    }

    @JvmStatic
    fun fromPair(pair: Pair<*, *>): JSONObject = JSONObject().apply {
        // A pair whose first element is not a String, or whose second is null, gives an empty
        // object rather than an error.
        if ((pair.first is String || pair.first is String) && pair.second != null) {
            put(StringTable[7457], pair.first as String)
            put(StringTable[7458], convertValue(pair.second!!))
        }
    }

    @JvmStatic
    fun pairToJson(src: Any?): JSONObject = JSONObject().apply {
        // Any input that is not a Pair, null included, gives an empty object.
        val pair = src as? Pair<*, *> ?: return@apply
        if ((pair.first is String || pair.first is String) && pair.second != null) {
            put(StringTable[7473], pair.first)
            put(StringTable[7474], toJsonValue(pair.second!!))
        }
    }

    // Property getters
    @JvmStatic
    fun getString(jsonObject: JSONObject, key: String): String? = jsonObject.opt(key) as? String

    /**
     * Returns null rather than coercing when the key holds a numeric string such as "5".
     */
    @JvmStatic
    fun getNumber(jsonObject: JSONObject, key: String): Number? = jsonObject.opt(key) as? Number

    /**
     * Number.toInt truncates a fraction, so 3.9 is read as 3.
     */
    @JvmStatic
    fun getInteger(jsonObject: JSONObject, key: String): Int? = getNumber(jsonObject, key)?.toInt()

    @JvmStatic
    fun getLong(jsonObject: JSONObject, key: String): Long? = getNumber(jsonObject, key)?.toLong()

    /**
     * Unlike the other getters, this one returns 0.0f instead of null when the key is missing or
     * not a number.
     */
    @JvmStatic
    fun getFloat(jsonObject: JSONObject, key: String): Float = getNumber(jsonObject, key)?.toFloat() ?: 0.0f

    @JvmStatic
    fun getBoolean(jsonObject: JSONObject, key: String): Boolean? = jsonObject.opt(key) as? Boolean

    /**
     * Returns null when the key is missing or not an object; null fields inside the object are
     * dropped by toMap.
     */
    @JvmStatic
    fun getMap(jsonObject: JSONObject, key: String): Map<String, Any?>? = 
        jsonObject.optJSONObject(key)?.let { toMap(it) }
    
    @JvmStatic
    inline fun <reified T : Any> getObject(jsonObject: JSONObject, key: String): T {
        // reified keeps T::class available at run time for the fallback dispatch below.
        val parsed = jsonObject.optJSONObject(key)?.let { json ->
            JsonParser.fromJsonObject<T>(json)
        }
        if (parsed != null) return parsed

        // Nothing under the key: build the value from a fixed fallback string instead
        val fallbackJson = StringTable[7465]
        // Map and List fallbacks go through the non-deep converters; any other type is parsed by
        // JsonParser from the same fallback string.
        return when (T::class) {
            Map::class -> toMap(JSONObject(fallbackJson)) as T
            List::class -> toList(JSONArray(fallbackJson)) as? T ?: throw IllegalAccessException()
            else -> JsonParser.fromJsonObject<T>(JSONObject(fallbackJson))
        }
    }

    /**
     * Performs only the first parsing step of getObject, without its fallback.
     */
    @JvmStatic
    inline fun <reified T : Any> getObjectOrNull(jsonObject: JSONObject, key: String): T? = 
        jsonObject.optJSONObject(key)?.let { json ->
            JsonParser.fromJsonObject<T>(json)
        }
    
    @JvmStatic
    inline fun <reified T : Any> getList(jsonObject: JSONObject, key: String): List<T> =
        jsonObject.optJSONArray(key)
            ?.takeIf { it.length() > 0 }
            ?.let { jsonArray ->
                mutableListOf<T>().apply {
                    for (i in 0 until jsonArray.length()) {
                        // getJSONObject throws for an element that is not an object. runCatching
                        // turns that, or a parse failure, into a logged skip, so the result can be
                        // shorter than the array.
                        val element = runCatching {
                            val json = jsonArray.getJSONObject(i)
                            JsonParser.fromJsonObject<T>(json)
                        }.onFailure {
                            Logger.e("${StringTable[7453]}$i${StringTable[7454]}$key'")
                        }.getOrNull()

                        if (element != null) add(element)
                    }
                }
            }
            ?: emptyList()

    /**
     * Returns null instead of an empty list when the array is missing or empty. A non-empty array
     * whose elements all fail still gives an empty list.
     */
    @JvmStatic
    inline fun <reified T : Any> getListOrNull(jsonObject: JSONObject, key: String): List<T>? =
        jsonObject.optJSONArray(key)
            ?.takeIf { it.length() > 0 }
            ?.let { jsonArray ->
                mutableListOf<T>().apply {
                    for (i in 0 until jsonArray.length()) {
                        val element = runCatching {
                            val json = jsonArray.getJSONObject(i)
                            JsonParser.fromJsonObject<T>(json)
                        }.onFailure {
                            Logger.e("${StringTable[7471]}$i${StringTable[7472]}$key'")
                        }.getOrNull()

                        if (element != null) add(element)
                    }
                }
            }

    // Classifiers
    @Suppress("RemoveRedundantQualifierName")
    private fun isPrimitiveValue(value: Any?): Boolean =
        value is kotlin.Byte || value is kotlin.Short || value is kotlin.Int
            || value is kotlin.Long || value is kotlin.Float || value is kotlin.Double
            || value is kotlin.Boolean || value is kotlin.String || value is Number
            || value is JSONObject || value is JSONArray

    private fun isCharOrString(value: Any?): Boolean =
        value is Char || value is CharSequence
}
