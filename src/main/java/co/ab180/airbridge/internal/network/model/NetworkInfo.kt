/*
 * Describes the device network state: carrier with country and network codes, cellular and wifi
 * flags that are always set, and a bluetooth flag that may be null.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.NetworkInfoParser
import strings.StringTable

/**
 * The JsonField keys mcc and mnc differ from their property names, while the other fields keep
 * their own names as keys.
 */
@RuleWith(NetworkInfoParser::class)
internal data class NetworkInfo(
    @field:JsonField("carrier")
    val carrier: String?,
    @field:JsonField("mcc")
    val mobileCountryCode: String?,
    @field:JsonField("mnc")
    val mobileNetworkCode: String?,
    @field:JsonField("cellular")
    val cellular: Boolean,
    @field:JsonField("wifi")
    val wifi: Boolean,
    @field:JsonField("bluetooth")
    val bluetooth: Boolean?
) {
    override fun toString(): String {
        // Uses fragments 14952 to 14958, one before each field and a closing one; a null bluetooth
        // prints as null, while cellular and wifi print true or false.
        return StringTable.get(14952) + carrier +
            StringTable.get(14953) + mobileCountryCode +
            StringTable.get(14954) + mobileNetworkCode +
            StringTable.get(14955) + cellular +
            StringTable.get(14956) + wifi +
            StringTable.get(14957) + bluetooth +
            StringTable.get(14958)
    }
}
