/*
 * Carries a referrer result where every field is nullable, including an error string, so a record
 * can exist with some or all values absent.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.MetaInstallReferrerDataParser
import strings.StringTable

@RuleWith(MetaInstallReferrerDataParser::class)
internal data class MetaInstallReferrerData(
    @field:JsonField("installReferrer")
    val referrer: String?,

    @field:JsonField("actualTimestampSeconds")
    val actualTimestampSeconds: Long?,

    @field:JsonField("isCT")
    val isCT: Int?,

    @field:JsonField("error")
    val error: String?
) {
    override fun toString(): String {
        // Joins fragments 20365 to 20369 with the four fields in order; any null field, such as a
        // missing timestamp, prints as null rather than being skipped.
        return StringTable.get(20365) + referrer +
            StringTable.get(20366) + actualTimestampSeconds +
            StringTable.get(20367) + isCT +
            StringTable.get(20368) + error +
            StringTable.get(20369)
    }
}
