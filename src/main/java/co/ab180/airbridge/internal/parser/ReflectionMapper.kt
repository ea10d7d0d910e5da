/*
 * Turns any object into a JSON-ready map by reflection, converting values recursively into
 * numbers, booleans, strings, lists and nested maps. Maps are copied key by key. Other objects
 * contribute the fields their own class declares, skipping static ones, in declaredFields order.
 * toJsonMap rejects a top-level number, text, array, set or list, and an enum, with
 * IllegalAccessException.
 */
package co.ab180.airbridge.internal.parser

import co.ab180.airbridge.internal.Logger
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import strings.StringTable

internal object ReflectionMapper {
    fun toJsonMap(source: Any): Map<String, Any?> {
        // This is checked before isCollection, so a Map is accepted at the top level even though
        // isCollection also matches maps.
        if (source is Map<*, *>) {
            return toMap(source)
        }
        if (isPrimitive(source)) {
            throw IllegalAccessException()
        }
        if (isText(source)) {
            throw IllegalAccessException()
        }
        if (isCollection(source)) {
            throw IllegalAccessException()
        }
        val clazz = source.javaClass
        if (clazz.isPrimitive) {
            throw IllegalAccessException()
        }
        if (clazz.isEnum) {
            throw IllegalAccessException()
        }
        return toFieldMap(source)
    }

    /**
     * `is Array<*>` matches only object arrays, not primitive arrays such as IntArray.
     */
    private fun isCollection(value: Any?): Boolean {
        return value is Array<*> || value is Set<*> || value is List<*> || value is Map<*, *>
    }

    @Suppress("UNCHECKED_CAST")
    private fun toFieldMap(source: Any): MutableMap<String, Any?> {
        val mutableMap: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
        // Any throw, including one from putField's accessibility retry, ends the loop and keeps
        // the fields already added. For example, if the third field throws, the map holds only the
        // first two.
        runCatching {
            source.javaClass.declaredFields.forEach { field ->
                putField(mutableMap, field, source)
            }
        }
        return mutableMap
    }

    /**
     * Only Char or CharSequence keys are kept, stringified. mapOf(1 to "a", "b" to 2) becomes
     * {"b"=2}, because the non-text key is dropped silently.
     */
    private fun toMap(source: Map<*, *>): Map<String, Any?> {
        val mutableMap: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
        source.forEach { (key, value) ->
            if (isText(key)) {
                mutableMap[key.toString()] = toJsonValue(value)
            }
        }
        return mutableMap
    }

    private fun putField(
        mutableMap: MutableMap<String, Any?>,
        field: Field,
        source: Any,
    ) {
        if (isStatic(field)) {
            return
        }
        var key: String? = null
        // A JsonField annotation's value overrides the field name. If reading the annotation
        // fails, an error is logged and the field name is used.
        runCatching {
            key = field.getAnnotation<JsonField>(JsonField::class.java)?.value
        }.onFailure {
            Logger.error(StringTable.get(13397))
        }
        if (key == null) {
            key = field.name
        }
        if (key != null) {
            // Private fields, including those backing ordinary Kotlin properties, first fail with
            // IllegalAccessException. They are then read with access opened briefly and closed
            // again. Any other Throwable skips just that field.
            val fieldValue: Any? = try {
                field.get(source)
            } catch (e: IllegalAccessException) {
                field.isAccessible = true
                val value = field.get(source)
                field.isAccessible = false
                value
            } catch (e: Throwable) {
                return
            }
            mutableMap[key!!] = toJsonValue(fieldValue)
        }
    }

    /**
     * Conversion runs in this order: null, then numbers and booleans unchanged, then text as a
     * String ('a' becomes "a"), then enums by toString, then arrays and sets as lists, then lists,
     * then maps, and finally any other object as a nested field map.
     */
    private fun toJsonValue(value: Any?): Any? {
        if (value == null) {
            return null
        }
        if (isPrimitive(value)) {
            return value
        }
        if (isText(value)) {
            return value.toString()
        }
        val clazz = value.javaClass
        if (clazz.isPrimitive) {
            return value
        }
        if (clazz.isEnum) {
            return value.toString()
        }
        if (value is Array<*>) {
            return serializeList(value.toList())
        }
        if (value is Set<*>) {
            return serializeList(value.toList())
        }
        if (value is List<*>) {
            return serializeList(value)
        }
        if (value is Map<*, *>) {
            return toMap(value)
        }
        return toFieldMap(value)
    }

    /**
     * Order and nulls are kept, and each element is converted recursively.
     */
    private fun serializeList(list: List<*>): List<Any?> {
        val jsonArray = ArrayList<Any?>(list.size)
        list.forEach {
            jsonArray.add(toJsonValue(it))
        }
        return jsonArray
    }

    private fun isStatic(field: Field): Boolean {
        return Modifier.isStatic(field.modifiers)
    }

    /**
     * Number already covers the boxed numeric types. Char is left to isText.
     */
    private fun isPrimitive(value: Any?): Boolean {
        return value is Number || value is Byte || value is Short || value is Int || value is Long || value is Float || value is Double || value is Boolean
    }

    private fun isText(value: Any?): Boolean {
        return value is Char || value is CharSequence || value is String
    }
}
