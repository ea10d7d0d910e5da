/*
 * Holds a generated tracking link's short URL and QR code URL, both nullable and linked to
 * GeneratedTrackingLinkInfoCodec.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.GeneratedTrackingLinkInfoCodec
import strings.StringTable

/**
 * GeneratedTrackingLinkResult uses this type for its data field, and toString uses three
 * consecutive string-table labels.
 */
@RuleWith(GeneratedTrackingLinkInfoCodec::class)
internal data class GeneratedTrackingLinkInfo(
    @field:JsonField("shortURL") val shortURL: String?,
    @field:JsonField("qrcodeURL") val qrcodeURL: String?
) {
    // Labels are looked up from the string table.
    override fun toString(): String =
        "${StringTable.get(17104)}$shortURL${StringTable.get(17105)}$qrcodeURL${StringTable.get(17106)}"
}
