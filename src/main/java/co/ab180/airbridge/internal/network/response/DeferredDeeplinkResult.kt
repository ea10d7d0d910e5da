/*
 * Holds a deferred deeplink response: a Long timestamp under the key "at" and a nullable deeplink,
 * linked to DeferredDeeplinkResultSerializer.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.DeferredDeeplinkResultSerializer
import strings.StringTable

/**
 * toString wraps the two values in three consecutive string-table labels, and a null deeplink
 * prints as null.
 */
@RuleWith(DeferredDeeplinkResultSerializer::class)
internal data class DeferredDeeplinkResult(
    @field:JsonField("at") val timestamp: Long,
    @field:JsonField("deeplink") val deeplink: String?
) {
    // Labels are looked up from the string table.
    override fun toString(): String =
        "${StringTable.get(22538)}$timestamp${StringTable.get(22539)}$deeplink${StringTable.get(22540)}"
}
