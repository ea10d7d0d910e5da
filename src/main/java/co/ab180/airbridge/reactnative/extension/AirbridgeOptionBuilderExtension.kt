/*
 * Copies the airbridge.json keys that have a builder setter onto the builder, casting each value
 * to the expected kind. A key with a value of the wrong kind is skipped, and the same builder is
 * returned for chaining. Seconds become milliseconds through a whole-number cut, so
 * sessionTimeoutSeconds 1.5 becomes 1 and then 1000 ms.
 */
package co.ab180.airbridge.reactnative.extension

import co.ab180.airbridge.AirbridgeOptionBuilder

/**
 * Applies the settings of airbridge.json that have a builder call; other keys are left alone.
 */
internal fun AirbridgeOptionBuilder.setAirbridgeJSON(json: Map<String, *>?): AirbridgeOptionBuilder = apply {
    // A null map leaves the builder unchanged.
    json ?: return@apply
    (json["sdkEnabled"] as? Boolean)?.let { setSdkEnabled(it) }
    (json["autoStartTrackingEnabled"] as? Boolean)?.let { setAutoStartTrackingEnabled(it) }
    (json["userInfoHashEnabled"] as? Boolean)?.let { setUserInfoHashEnabled(it) }
    (json["facebookDeferredAppLinkEnabled"] as? Boolean)?.let { setFacebookDeferredAppLinkEnabled(it) }
    (json["sessionTimeoutSeconds"] as? Number)?.let { setSessionTimeoutMillis(it.toLong() * 1000) }
    (json["eventMaximumBufferCount"] as? Number)?.let { setEventMaximumBufferCount(it.toInt()) }
    (json["eventMaximumBufferSize"] as? Number)?.let { setEventMaximumBufferSize(it.toLong()) }
    (json["eventTransmitIntervalSeconds"] as? Number)?.let { setEventTransmitIntervalMillis(it.toLong() * 1000) }
    (json["appMarketIdentifier"] as? String)?.let { setAppMarketIdentifier(it) }
    // The signature secret is set only when both the id and the secret are strings; either one
    // alone is ignored.
    val secretId = json["sdkSignatureSecretID"] as? String
    val secret = json["sdkSignatureSecret"] as? String
    if (secretId != null && secret != null) setSDKSignatureSecret(secretId, secret)
}
