/*
 * Converts referrer data to and from JSON, writing the referrer, a timestamp in seconds, an isCT
 * value and an error text under mapped keys.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.MetaInstallReferrerData
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject

internal class MetaInstallReferrerDataParser : BaseParser<MetaInstallReferrerData>() {

    override fun serialize(src: MetaInstallReferrerData): JSONObject = newJsonObject().apply {
        put(mapFieldName(rrtucr.e.a(5849)), src.referrer)
        put(mapFieldName(rrtucr.e.a(5850)), src.actualTimestampSeconds)
        put(mapFieldName(rrtucr.e.a(5851)), src.isCT)
        put(mapFieldName(rrtucr.e.a(5852)), src.error)
    }

    /**
     * Every field here is read through a JsonUtils getter instead of the opt calls used elsewhere
     * in these parsers, so absent fields take whatever those helpers return rather than an
     * org.json default.
     */
    override fun parse(jsonObject: JSONObject): MetaInstallReferrerData = MetaInstallReferrerData(
        referrer = JsonUtils.getString(jsonObject, mapFieldName(rrtucr.e.a(5853))),
        actualTimestampSeconds = JsonUtils.getLong(jsonObject, mapFieldName(rrtucr.e.a(5854))),
        isCT = JsonUtils.getInteger(jsonObject, mapFieldName(rrtucr.e.a(5855))),
        error = JsonUtils.getString(jsonObject, mapFieldName(rrtucr.e.a(5856)))
    )
}
