/*
 * Creates the SDK's modules in onCreate, drops them in onDestroy through clear, and hands them out
 * through typed getters, all nullable except the filter, which is a field built with the registry
 * and returned directly.
 */
package co.ab180.airbridge.internal.link

import co.ab180.airbridge.internal.DefaultDeepLinkManager

internal class SdkModuleRegistry : co.ab180.airbridge.internal.modules.ModuleRegistry() {
    private val filter = RemoteMessageFilter()

    override fun onCreate() {
        // These eight instances are what the nullable getters can find; RemoteMessageFilter is not
        // among them.
        registerAll(
            DefaultBridgeModule(),
            DefaultPushModule(),
            SdkIdentityStore(),
            WebViewBridge(),
            DefaultHybridModule(),
            EventSenderImpl(),
            TrackingLinkResolverImpl(),
            DefaultDeepLinkManager()
        )
    }

    override fun onDestroy() {
        clear()
    }

    /**
     * Each getter looks up its type's simple name, yielding null when the entry is missing.
     */
    fun getBridgeModule(): BridgeModule? = getModule<BridgeModule>()
    fun getLinkModule(): DeepLinkManager? = getModule<DeepLinkManager>()
    fun getIdentityModule(): IdentityModule? = getModule<IdentityModule>()
    fun getEventModule(): EventSender? = getModule<EventSender>()
    /**
     * Because it comes from the field, this is non-null even before onCreate or after onDestroy.
     */
    fun getFilterModule(): FilterModule = filter
    fun getResolverModule(): DeepLinkResolver? = getModule<DeepLinkResolver>()
    fun getHybridModule(): HybridModule? = getModule<HybridModule>()
    fun getPushModule(): PushModule? = getModule<PushModule>()
    fun getWebModule(): WebModule? = getModule<WebModule>()
}
