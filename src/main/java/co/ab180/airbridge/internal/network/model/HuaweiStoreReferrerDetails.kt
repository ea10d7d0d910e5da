/*
 * Holds a smaller referrer record with only a referrer string and click and install-begin
 * timestamps, tied to its own codec class by the annotation.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.HuaweiStoreReferrerDetailsCodec
import strings.StringTable

@RuleWith(HuaweiStoreReferrerDetailsCodec::class)
internal data class HuaweiStoreReferrerDetails(
    @field:JsonField("installReferrer")
    val referrer: String?,

    @field:JsonField("referrerClickTimestampSeconds")
    val referrerClickTimestampSeconds: Long,

    @field:JsonField("installBeginTimestampSeconds")
    val installBeginTimestampSeconds: Long
) {
    override fun toString(): String {
        // Uses fragments 23112 to 23115 around the three fields in order, so adding a field needs
        // another fragment id here and at the end.
        return StringTable.get(23112) + referrer +
            StringTable.get(23113) + referrerClickTimestampSeconds +
            StringTable.get(23114) + installBeginTimestampSeconds +
            StringTable.get(23115)
    }
}
