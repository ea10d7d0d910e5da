/*
 * A purchase with optional semantic and custom attributes, plus a store environment given as its
 * lowercase string.
 */
package co.ab180.airbridge

import co.ab180.airbridge.common.Purchase

class AirbridgeInAppPurchase(
    val purchase: Purchase,
    val semanticAttributes: Map<String, Any>? = null,
    val customAttributes: Map<String, Any>? = null,
)

enum class AirbridgeInAppPurchaseEnvironment(val value: String) {
    SANDBOX("sandbox"), PRODUCTION("production")
}
