/*
 * Holds a tracking link result: an app name, a deeplink and a fallback, all nullable strings bound
 * to their JSON keys and linked to TrackingLinkResultSerializer.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.TrackingLinkResultSerializer
import strings.StringTable

/**
 * toString places four consecutive string-table labels around the three values, and a null field
 * prints as null.
 */
@RuleWith(TrackingLinkResultSerializer::class)
internal data class TrackingLinkResult(
    @field:JsonField("appName") val appName: String?,
    @field:JsonField("deeplink") val deeplink: String?,
    @field:JsonField("fallback") val fallback: String?
) {
    // Labels are looked up from the string table.
    override fun toString(): String =
        "${StringTable.get(3819)}$appName${StringTable.get(3820)}$deeplink${StringTable.get(3821)}" +
            "$fallback${StringTable.get(3822)}"
}
