package co.ab180.airbridge.internal.parser.json

import org.json.JSONObject

internal abstract class BaseParser<T> {
    /**
     * Stays null until setParseInfo runs; until then, and for an unmapped field, the field name is
     * the key.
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

    // Mapped JSON key for the field, or the field name itself when no mapping exists
    protected fun mapFieldName(filedName: String): String =
        parseInfo?.get(filedName) ?: filedName

    @JvmName("mapFieldNameOf")
    protected fun String.mapFieldName(): String = mapFieldName(this)

    protected fun newJsonObject(): JSONObject = JSONObject()
}
