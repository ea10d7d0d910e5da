/*
 * Converts install referrer data between the model and a JSONObject that holds up to three nested
 * referrer detail objects. Serialize passes each non-null detail to JsonParser.toJsonObject, and
 * parse reads each nested object back through the parser registered for its type, so both
 * directions depend on converters registered with JsonParser.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.InstallReferrerData
import co.ab180.airbridge.internal.parser.JsonParser
import org.json.JSONObject

internal class InstallReferrerDataParser : BaseParser<InstallReferrerData>() {

    override fun serialize(src: InstallReferrerData): JSONObject = newJsonObject().apply {
        // A null detail gives a null value, and org.json's put removes the key for null, so absent
        // referrers are left out of the output rather than written as null.
        put(mapFieldName(rrtucr.e.a(5891)), src.googleReferrerDetails?.let { JsonParser.toJsonObject(it) })
        put(mapFieldName(rrtucr.e.a(5892)), src.huaweiStoreReferrerDetails?.let { JsonParser.toJsonObject(it) })
        put(mapFieldName(rrtucr.e.a(5893)), src.galaxyStoreReferrerDetails?.let { JsonParser.toJsonObject(it) })
    }

    /**
     * A missing or non-object field gives null for that detail, but a present object whose
     * registered parser is missing or returns another type throws IllegalAccessException.
     */
    override fun parse(jsonObject: JSONObject): InstallReferrerData = InstallReferrerData(
        googleReferrerDetails = jsonObject.optJSONObject(mapFieldName(rrtucr.e.a(5894)))
            ?.parse(),
        huaweiStoreReferrerDetails = jsonObject.optJSONObject(mapFieldName(rrtucr.e.a(5895)))
            ?.parse(),
        galaxyStoreReferrerDetails = jsonObject.optJSONObject(mapFieldName(rrtucr.e.a(5896)))
            ?.parse()
    )
}

// Parses with the parser registered for T; fails when it yields nothing of that type
private inline fun <reified T : Any> JSONObject.parse(): T =
    JsonParser.getConverter(T::class.java)?.parser?.parse(this) as? T ?: throw IllegalAccessException()
