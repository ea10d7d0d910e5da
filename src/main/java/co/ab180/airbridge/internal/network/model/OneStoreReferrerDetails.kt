/*
 * Holds install referrer details: a PID, the referrer string and two timestamps in seconds, each
 * bound to its JSON key through @field:JsonField and tied to OneStoreReferrerDetailsParser through
 * @RuleWith.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.OneStoreReferrerDetailsParser
import strings.StringTable

/**
 * Kotlin callers get a deprecation warning on use. The timestamps are non-null Long while both
 * strings may be null, and toString puts the four values between five consecutive string-table
 * labels.
 */
@RuleWith(OneStoreReferrerDetailsParser::class)
@Deprecated("no longer supported")
internal data class OneStoreReferrerDetails(
    @field:JsonField("oneStorePID") val pid: String?,
    @field:JsonField("installReferrer") val referrer: String?,
    @field:JsonField("referrerClickTimestampSeconds") val referrerClickTimestampSeconds: Long,
    @field:JsonField("installBeginTimestampSeconds") val installBeginTimestampSeconds: Long
) {
    // Labels are looked up from the string table.
    override fun toString(): String =
        "${StringTable.get(31490)}$pid${StringTable.get(31491)}$referrer${StringTable.get(31492)}" +
            "$referrerClickTimestampSeconds${StringTable.get(31493)}$installBeginTimestampSeconds${StringTable.get(31494)}"
}
