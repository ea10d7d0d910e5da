/*
 * Converts network details to and from JSON: the carrier, the mobile country and network codes,
 * and the cellular, wifi and bluetooth flags.
 */
package co.ab180.airbridge.internal.parser.json

import co.ab180.airbridge.internal.network.model.NetworkInfo
import co.ab180.airbridge.internal.util.JsonUtils
import org.json.JSONObject

internal class NetworkInfoParser : BaseParser<NetworkInfo>() {

    override fun serialize(src: NetworkInfo): JSONObject = newJsonObject().apply {
        put(mapFieldName(rrtucr.e.a(5823)), src.carrier)
        put(mapFieldName(rrtucr.e.a(5824)), src.mobileCountryCode)
        put(mapFieldName(rrtucr.e.a(5825)), src.mobileNetworkCode)
        put(mapFieldName(rrtucr.e.a(5826)), src.cellular)
        put(mapFieldName(rrtucr.e.a(5827)), src.wifi)
        put(mapFieldName(rrtucr.e.a(5828)), src.bluetooth)
    }

    /**
     * The three string fields and the cellular and wifi flags use org.json defaults, so an absent
     * or non-boolean flag reads as false. Bluetooth alone goes through JsonUtils.getBoolean, so
     * its absent case follows that helper instead.
     */
    override fun parse(jsonObject: JSONObject): NetworkInfo = NetworkInfo(
        carrier = jsonObject.optString(mapFieldName(rrtucr.e.a(5829))),
        mobileCountryCode = jsonObject.optString(mapFieldName(rrtucr.e.a(5830))),
        mobileNetworkCode = jsonObject.optString(mapFieldName(rrtucr.e.a(5831))),
        cellular = jsonObject.optBoolean(mapFieldName(rrtucr.e.a(5832))),
        wifi = jsonObject.optBoolean(mapFieldName(rrtucr.e.a(5833))),
        bluetooth = JsonUtils.getBoolean(jsonObject, mapFieldName(rrtucr.e.a(5834)))
    )
}
