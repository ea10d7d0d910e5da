/*
 * Turns raw purchase JSON and a signature into a Purchase. Its info map holds the parsed top-level
 * entries, or is empty when the JSON cannot be parsed.
 */
package co.ab180.airbridge.internal.util

import co.ab180.airbridge.common.Purchase
import co.ab180.airbridge.internal.referrer.client.ReferrerItem
import org.json.JSONObject

/**
 * installReferrer is passed as the JSON and installApp as the signature, and any thrown failure
 * yields null.
 */
internal fun ReferrerItem.parsePurchaseRecord() = runCatching {
    parsePurchase(installReferrer, installApp)
}.getOrNull()

internal fun parsePurchase(originalJson: String, signature: String): Purchase {
    var semanticAttributes: Map<String, Any?>
    try {
        val map = JsonUtils.toMap(JSONObject(originalJson)) as Map<*, *>
        // Only entries with string keys are kept
        semanticAttributes = map.entries
            .filter { it.key is String }
            .associate { (it.key as String) to it.value }
    } catch (e: Exception) {
        semanticAttributes = emptyMap()
    }

    return Purchase(
        originalJson = originalJson,
        signature = signature,
        info = semanticAttributes
    )
}
