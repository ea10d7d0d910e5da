/*
 * Maps a location model to and from a flat JSONObject of four numeric fields, with each key passed
 * through mapFieldName first.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.LocationInfo
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject

internal class LocationInfoParser : BaseParser<LocationInfo>() {

    override fun serialize(src: LocationInfo): JSONObject = newJsonObject().apply {
        put(mapFieldName(rrtucr.e.a(5878)), src.latitude)
        put(mapFieldName(rrtucr.e.a(5879)), src.longitude)
        put(mapFieldName(rrtucr.e.a(5880)), src.altitude)
        put(mapFieldName(rrtucr.e.a(5881)), src.speed)
    }

    /**
     * Latitude, longitude and altitude fall back to 0.0 when absent or not numeric, so a parsed
     * 0.0 cannot be told apart from a missing value; speed is read through JsonUtils.getFloat
     * instead.
     */
    override fun parse(jsonObject: JSONObject): LocationInfo = LocationInfo(
        latitude = jsonObject.optDouble(mapFieldName(rrtucr.e.a(5882)), 0.0),
        longitude = jsonObject.optDouble(mapFieldName(rrtucr.e.a(5883)), 0.0),
        altitude = jsonObject.optDouble(mapFieldName(rrtucr.e.a(5884)), 0.0),
        speed = JsonUtils.getFloat(jsonObject, mapFieldName(rrtucr.e.a(5885)))
    )
}
