/*
 * Holds the read-only settings that initializeSDK places in the container. Its constructor is
 * internal, so outside code builds it through AirbridgeOptionBuilder. Signing counts as on only
 * when both the secret id and the secret key are non-empty.
 */
package co.ab180.airbridge

import android.content.Context

/**
 * The settings the SDK runs with, made by [AirbridgeOptionBuilder].
 */
class AirbridgeOption internal constructor(
    val name: String,
    val token: String,
    val platform: String,
    val sdkAttributes: Map<String, String>?,
    val sdkWrapperOption: Map<String, Any?>?,
    val onAttributionResultReceiveListener: ((Map<String, String>) -> Unit)?,
    val lifecycleIntegration: ((Context) -> String?)?,
    val logLevel: AirbridgeLogLevel,
    val isSdkEnabled: Boolean,
    val isAutoStartTrackingEnabled: Boolean,
    val customDomains: Collection<String>,
    val isFacebookDeferredAppLinkEnabled: Boolean,
    val facebookAppId: String?,
    val sessionTimeoutMillis: Long,
    val isLocationCollectionEnabled: Boolean,
    val isTrackAirbridgeLinkOnly: Boolean,
    val isTrackInSessionLifeCycleEventEnabled: Boolean,
    val isUserInfoHashEnabled: Boolean,
    val secretId: String?,
    val secretKey: String?,
    val isResetEventBufferEnabled: Boolean,
    val eventMaximumBufferCount: Int,
    val eventMaximumBufferSize: Long,
    val isPauseEventTransmitOnBackgroundEnabled: Boolean,
    val eventTransmitIntervalMillis: Long,
    val isCollectTCFDataEnabled: Boolean,
    val trackingBlocklist: List<String>,
    val appMarketIdentifier: String,
    val attributionTimeout: Long,
    val attributionRequestMaxCount: Int,
) {
    /** Signing needs both halves of the secret. */
    val isSDKSignatureSecretEnabled: Boolean
        get() = !secretId.isNullOrEmpty() && !secretKey.isNullOrEmpty()
}

/**
 * The values follow android.util.Log's priorities: DEBUG 3 to ERROR 6, with FAULT at ASSERT's 7.
 */
enum class AirbridgeLogLevel(val value: Int) {
    DEBUG(3), INFO(4), WARNING(5), ERROR(6), FAULT(7)
}
