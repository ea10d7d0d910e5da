/*
 * Collects settings in mutable fields. Each setter returns the builder through apply, so calls can
 * be chained, and build passes every field positionally to AirbridgeOption. Fields with no setter
 * here, such as logLevel and customDomains, always reach the option with the values set below.
 */
package co.ab180.airbridge

import android.content.Context

/**
 * Builds [AirbridgeOption] from the app name and token; every other setting has a default.
 */
class AirbridgeOptionBuilder(private val name: String, private val token: String) {
    private var platform = "android"
    private var sdkAttributes: Map<String, String>? = null
    private var sdkWrapperOption: Map<String, Any?>? = null
    private var onAttributionReceived: ((Map<String, String>) -> Unit)? = null
    private var lifecycleIntegration: ((Context) -> String?)? = null
    private var logLevel = AirbridgeLogLevel.WARNING
    private var sdkEnabled = true
    private var autoStartTrackingEnabled = true
    private var customDomains: Collection<String> = emptyList()
    private var facebookDeferredAppLinkEnabled = false
    private var facebookAppId: String? = null
    /**
     * 300_000 ms is five minutes of inactivity.
     */
    private var sessionTimeoutMillis = 300_000L
    private var locationCollectionEnabled = false
    private var trackAirbridgeLinkOnly = false
    private var trackInSessionLifeCycleEventEnabled = false
    private var userInfoHashEnabled = true
    private var secretId: String? = null
    private var secretKey: String? = null
    private var resetEventBufferEnabled = false
    /**
     * The count and size limits start at their types' largest values, so only a setter call lowers
     * them.
     */
    private var eventMaximumBufferCount = Int.MAX_VALUE
    private var eventMaximumBufferSize = Long.MAX_VALUE
    private var pauseEventTransmitOnBackgroundEnabled = false
    /**
     * The transmit interval defaults to 0 ms.
     */
    private var eventTransmitIntervalMillis = 0L
    private var collectTCFDataEnabled = false
    private var trackingBlocklist: List<String> = emptyList()
    /**
     * The market identifier stays an empty string unless set.
     */
    private var appMarketIdentifier = ""
    /**
     * The attribution timeout is 10_000 ms, or ten seconds, with at most three requests.
     */
    private var attributionTimeout = 10_000L
    private var attributionRequestMaxCount = 3

    fun setSDKDevelopmentPlatform(platform: String) = apply { this.platform = platform }
    fun setSDKAttributes(attributes: Map<String, String>) = apply { sdkAttributes = attributes }
    fun setSDKWrapperOption(option: Map<String, Any?>) = apply { sdkWrapperOption = option }
    fun setOnAttributionReceived(listener: (Map<String, String>) -> Unit) = apply { onAttributionReceived = listener }
    fun setLifecycleIntegration(integration: (Context) -> String?) = apply { lifecycleIntegration = integration }
    fun setSdkEnabled(enabled: Boolean) = apply { sdkEnabled = enabled }
    fun setAutoStartTrackingEnabled(enabled: Boolean) = apply { autoStartTrackingEnabled = enabled }
    fun setFacebookDeferredAppLinkEnabled(enabled: Boolean) = apply { facebookDeferredAppLinkEnabled = enabled }
    fun setSessionTimeoutMillis(millis: Long) = apply { sessionTimeoutMillis = millis }
    fun setUserInfoHashEnabled(enabled: Boolean) = apply { userInfoHashEnabled = enabled }
    /**
     * The id and key are always set together. isSDKSignatureSecretEnabled also needs both to be
     * non-empty, so an empty key still leaves signing off.
     */
    fun setSDKSignatureSecret(id: String, key: String) = apply { secretId = id; secretKey = key }
    fun setEventMaximumBufferCount(count: Int) = apply { eventMaximumBufferCount = count }
    fun setEventMaximumBufferSize(bytes: Long) = apply { eventMaximumBufferSize = bytes }
    fun setEventTransmitIntervalMillis(millis: Long) = apply { eventTransmitIntervalMillis = millis }
    fun setAppMarketIdentifier(identifier: String) = apply { appMarketIdentifier = identifier }

    /**
     * The arguments are positional, so their order must match AirbridgeOption's constructor
     * exactly. Adding or moving a field means editing both.
     */
    fun build() = AirbridgeOption(
        name, token, platform, sdkAttributes, sdkWrapperOption, onAttributionReceived,
        lifecycleIntegration, logLevel, sdkEnabled, autoStartTrackingEnabled, customDomains,
        facebookDeferredAppLinkEnabled, facebookAppId, sessionTimeoutMillis,
        locationCollectionEnabled, trackAirbridgeLinkOnly, trackInSessionLifeCycleEventEnabled,
        userInfoHashEnabled, secretId, secretKey, resetEventBufferEnabled, eventMaximumBufferCount,
        eventMaximumBufferSize, pauseEventTransmitOnBackgroundEnabled, eventTransmitIntervalMillis,
        collectTCFDataEnabled, trackingBlocklist, appMarketIdentifier, attributionTimeout,
        attributionRequestMaxCount,
    )
}
