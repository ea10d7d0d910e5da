/*
 * Converts the short URL and QR-code URL of a generated tracking link to and from JSON.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import strings.StringTable

import org.json.JSONObject

internal class GeneratedTrackingLinkInfoCodec : BaseParser<GeneratedTrackingLinkInfo>() {

    override fun serialize(src: GeneratedTrackingLinkInfo): JSONObject {
        return newJsonObject().apply {
            put(StringTable.get(5542).mapFieldName(), src.shortURL)
            put(StringTable.get(5543).mapFieldName(), src.qrcodeURL)
        }
    }

    /**
     * Unlike the opt-based codecs, parse uses getString, so a missing key throws JSONException and
     * no partial object is built.
     */
    override fun parse(jsonObject: JSONObject): GeneratedTrackingLinkInfo {
        return GeneratedTrackingLinkInfo(
            shortURL = jsonObject.getString(StringTable.get(5544).mapFieldName()),
            qrcodeURL = jsonObject.getString(StringTable.get(5545).mapFieldName())
        )
    }
}
