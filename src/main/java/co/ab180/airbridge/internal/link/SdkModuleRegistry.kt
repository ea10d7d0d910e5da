package co.ab180.airbridge.internal.link

internal class SdkModuleRegistry : co.ab180.airbridge.internal.modules.ModuleRegistry() {
    /**
     * The filter is never registered with the registry, so getFilterModule cannot return null.
     */
    private val filter = RemoteMessageFilter()

    override fun onCreate() {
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
     * Each getter looks up a key and casts with as?, yielding null when the entry is missing or of
     * another type.
     */
    fun getBridgeModule(): BridgeModule? = modules[rrtucr.e.a(21778)] as? BridgeModule
    fun getLinkModule(): DeepLinkManager? = modules[rrtucr.e.a(21779)] as? DeepLinkManager
    fun getIdentityModule(): IdentityModule? = modules[rrtucr.e.a(21780)] as? IdentityModule
    fun getEventModule(): EventSender? = modules[rrtucr.e.a(21781)] as? EventSender
    fun getFilterModule(): FilterModule = filter
    fun getResolverModule(): DeepLinkResolver? = modules[rrtucr.e.a(21782)] as? DeepLinkResolver
    fun getHybridModule(): HybridModule? = modules[rrtucr.e.a(21783)] as? HybridModule
    fun getPushModule(): PushModule? = modules[rrtucr.e.a(21784)] as? PushModule
    fun getWebModule(): WebModule? = modules[rrtucr.e.a(21785)] as? WebModule
}
