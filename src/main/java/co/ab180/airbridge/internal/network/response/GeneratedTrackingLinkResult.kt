/*
 * Wraps the tracking link payload found under the JSON key data, linked to
 * GeneratedTrackingLinkResultCodec.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.GeneratedTrackingLinkResultCodec
import strings.StringTable

/**
 * toString embeds the nested info's own toString, or prints null when data is null.
 */
@RuleWith(GeneratedTrackingLinkResultCodec::class)
internal data class GeneratedTrackingLinkResult(
    @field:JsonField("data") val data: GeneratedTrackingLinkInfo?
) {
    // Labels are looked up from the string table.
    override fun toString(): String =
        "${StringTable.get(18617)}$data${StringTable.get(18618)}"
}
