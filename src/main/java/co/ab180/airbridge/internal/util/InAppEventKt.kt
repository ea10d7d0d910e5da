/*
 * Builds an Event from an in-app purchase. The purchase's original JSON is parsed into a map and
 * nested, together with the environment value, under one fixed semantic attribute key. Custom
 * attributes pass through unchanged.
 */
package co.ab180.airbridge.internal.util

import co.ab180.airbridge.AirbridgeInAppPurchase
import co.ab180.airbridge.AirbridgeInAppPurchaseEnvironment
import co.ab180.airbridge.common.Event
import org.json.JSONObject

internal fun toEvent(
    inAppPurchase: AirbridgeInAppPurchase,
    inAppPurchaseEnvironment: AirbridgeInAppPurchaseEnvironment
): Event {
    // The semantic attributes are copied into a new mutable map, so the purchase's own map is not
    // altered; a null map starts empty.
    val semanticAttrs = inAppPurchase.semanticAttributes?.toMutableMap() ?: mutableMapOf()

    val attributes: MutableMap<String, Any> = mutableMapOf()
    // JSONObject throws on malformed originalJson, and nothing in this function catches that
    // exception.
    val purchaseTxn = JsonUtils.toMap(JSONObject(inAppPurchase.purchase.originalJson))
    attributes[rrtucr.e.a(12710)] = mapOf(
        rrtucr.e.a(12708) to purchaseTxn,
        rrtucr.e.a(12709) to inAppPurchaseEnvironment.value
    )

    // Added after the existing entries, so it overwrites any caller value stored under the same
    // key.
    semanticAttrs.putAll(attributes)

    val customAttrs = inAppPurchase.customAttributes
    return Event(rrtucr.e.a(12711), semanticAttrs, customAttrs)
}
