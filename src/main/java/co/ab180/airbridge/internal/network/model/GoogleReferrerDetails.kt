/*
 * Holds one install-referrer result: the referrer string, click and install-begin timestamps each
 * with a server counterpart, an instant flag and an install version, under the codec named on the
 * class.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.GoogleReferrerDetailsCodec
import strings.StringTable

@RuleWith(GoogleReferrerDetailsCodec::class)
internal data class GoogleReferrerDetails(
    @field:JsonField("installReferrer")
    val referrer: String?,

    @field:JsonField("referrerClickTimestampSeconds")
    val referrerClickTimestampSeconds: Long,

    @field:JsonField("referrerClickTimestampServerSeconds")
    val referrerClickTimestampServerSeconds: Long,

    @field:JsonField("installBeginTimestampSeconds")
    val installBeginTimestampSeconds: Long,

    @field:JsonField("installBeginTimestampServerSeconds")
    val installBeginTimestampServerSeconds: Long,

    @field:JsonField("googlePlayInstant")
    val googlePlayInstant: Boolean,

    @field:JsonField("installVersion")
    val installVersion: String?
) {
    override fun toString(): String {
        // Interleaves StringTable fragments 14765 to 14772 with the fields in declaration order,
        // plus a closing fragment; a null referrer or installVersion prints as null.
        return StringTable.get(14765) + referrer +
            StringTable.get(14766) + referrerClickTimestampSeconds +
            StringTable.get(14767) + referrerClickTimestampServerSeconds +
            StringTable.get(14768) + installBeginTimestampSeconds +
            StringTable.get(14769) + installBeginTimestampServerSeconds +
            StringTable.get(14770) + googlePlayInstant +
            StringTable.get(14771) + installVersion +
            StringTable.get(14772)
    }
}
