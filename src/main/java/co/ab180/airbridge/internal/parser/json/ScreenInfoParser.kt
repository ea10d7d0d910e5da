/*
 * Maps ScreenInfo's width, height and density to and from a JSONObject, and each key passes
 * through mapFieldName.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.ScreenInfo
import org.json.JSONObject
import rrtucr.e

internal class ScreenInfoParser : BaseParser<ScreenInfo>() {
    override fun serialize(src: ScreenInfo) = newJsonObject().apply {
        put(mapFieldName(e.a(5984)), src.width)
        put(mapFieldName(e.a(5985)), src.height)
        put(mapFieldName(e.a(5986)), src.density)
    }

    /**
     * optInt yields 0 for a missing or non-numeric field, so parsing never fails and gives 0 for
     * that dimension.
     */
    override fun parse(jsonObject: JSONObject) = ScreenInfo(
        width = jsonObject.optInt(mapFieldName(e.a(5987))),
        height = jsonObject.optInt(mapFieldName(e.a(5988))),
        density = jsonObject.optInt(mapFieldName(e.a(5989))),
    )
}
