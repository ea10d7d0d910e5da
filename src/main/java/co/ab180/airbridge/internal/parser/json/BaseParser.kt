package co.ab180.airbridge.internal.parser.json

import org.json.JSONObject
import rrtucr.e

internal abstract class BaseParser<T> {
    /**
     * Stays null until setParseInfo runs, and then every field resolves to the fixed default key.
     */
    private var parseInfo: Map<String, String>? = null

    abstract fun serialize(src: T): JSONObject

    abstract fun parse(jsonObject: JSONObject): T

    /**
     * Replaces any earlier mapping outright; keys are field names, values the JSON keys used on
     * the wire.
     */
    fun setParseInfo(classParseInfo: Map<String, String>) {
        parseInfo = classParseInfo
    }

    // Mapped JSON key for the field, or a fixed default when no mapping exists
    protected fun mapFieldName(filedName: String): String =
        parseInfo?.get(filedName) ?: e.a(6008)

    @JvmName("mapFieldNameOf")
    protected fun String.mapFieldName(): String = mapFieldName(this)

    protected fun newJsonObject(): JSONObject = JSONObject()
}
