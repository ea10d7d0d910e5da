/*
 * Airbridge is the app-facing entry point. initializeSDK refills the dependency container,
 * replaces the module and identity registries, runs preference migrations and starts background
 * work. Most other calls forward to the core or the preference store, both read from that
 * container, or to a module of the current registry. Background work runs on one IO scope whose
 * failures are logged, not thrown. Calls that need a module return false or null when the registry
 * has none, so initializeSDK has to run before anything that reads the core, the store or a
 * module.
 */
package co.ab180.airbridge

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.internal.AirbridgeCore
import co.ab180.airbridge.internal.CoreDeferredLinkProvider
import co.ab180.airbridge.internal.DeferredLinkProvider
import co.ab180.airbridge.internal.InstallRepository
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.api.AirbridgeApi
import co.ab180.airbridge.internal.api.AirbridgeApiClient
import co.ab180.airbridge.internal.api.HttpClient
import co.ab180.airbridge.internal.device.AttributionRepository
import co.ab180.airbridge.internal.device.IdentifierDataSource
import co.ab180.airbridge.internal.di.ContainerHolder
import co.ab180.airbridge.internal.di.DependencyModule
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.link.SdkModuleRegistry
import co.ab180.airbridge.internal.modules.identity.IdentityRegistry
import co.ab180.airbridge.internal.network.model.EventSource
import co.ab180.airbridge.internal.network.model.EventType
import co.ab180.airbridge.internal.preferences.PreferenceStore
import co.ab180.airbridge.internal.referrer.client.ReferrerClient
import co.ab180.airbridge.internal.referrer.client.ReferrerDetails2
import co.ab180.airbridge.internal.referrer.client.ReferrerItem
import co.ab180.airbridge.internal.referrer.client.ReferrerListener
import co.ab180.airbridge.internal.storage.EventBuffer
import co.ab180.airbridge.internal.util.NetworkMonitor
import co.ab180.airbridge.internal.util.PreferenceMigrator
import co.ab180.airbridge.internal.util.VersionUtils
import co.ab180.airbridge.internal.util.parsePurchaseRecord
import co.ab180.airbridge.internal.util.toEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK's entry points.
 */
object Airbridge {
    /**
     * A SupervisorJob keeps one failed launch from cancelling the scope or the launches still
     * running beside it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Both getters look the instance up on every read, so after initializeSDK refills the
     * container the next read gets the new definition.
     */
    private val core: InstallRepository get() = ServiceLocator.inject(InstallRepository::class.java).value
    private val prefs: PreferenceStore get() = ServiceLocator.inject(PreferenceStore::class.java).value

    /** Runs [block] on the core's background scope; a failure is logged, not thrown. */
    internal fun launch(block: suspend InstallRepository.() -> Unit) = scope.launch {
        // The failure is logged at warning level as the throwable's string, and the caller's job
        // still ends normally.
        runCatching { core.block() }.onFailure { Logger.w("$it") }
    }

    fun initializeSDK(app: Application, option: AirbridgeOption) {
        // The reset comes before initWith, so a second initializeSDK replaces every definition.
        ContainerHolder.reset()
        ContainerHolder.initWith {
            with(DependencyModule().apply {
                define<Context> { app }
                define<AirbridgeOption> { option }
                // The API client is built from the option's name and token.
                define<AirbridgeApi> { AirbridgeApiClient(option.name, option.token, HttpClient()) }
                define<EventBuffer> { EventBuffer(app) }
                define<AttributionRepository> { AttributionRepository() }
                define<PreferenceStore> { PreferenceStore(app) }
                define<InstallRepository> { AirbridgeCore() }
                define<DeferredLinkProvider> { CoreDeferredLinkProvider() }
                define<IdentifierDataSource> { IdentifierDataSource() }
            })
        }
        // Each registry is destroyed before its replacement is created. On the first call, the
        // destroyed ones are those made when the object was set up.
        modules.onDestroy()
        modules = SdkModuleRegistry().apply { onCreate() }
        identities.onDestroy()
        identities = IdentityRegistry().apply { onCreate() }
        // Migrations run only after the container is filled, because prefs is read from it.
        PreferenceMigrator.runMigrations(app, prefs, VersionUtils.getVersion(), limitVersionName = true)

        // Each time the network becomes available, a batch flush of buffered events is launched.
        // Losing the network does nothing.
        NetworkMonitor().start(app, object : NetworkMonitor.NetworkStateListener {
            override fun onNetworkAvailable() {
                launch { flushEventsInBatch() }
            }

            override fun onNetworkLost() = Unit
        })

        // One timestamp serves both calls, and the timeout check runs before the activity time is
        // overwritten, so it compares against the previously stored time.
        val now = System.currentTimeMillis()
        core.isSessionTimedOut(now)
        core.setLastActivityTime(now)

        // Attribution is requested only when the option carries a listener, and the request runs
        // on the background scope.
        option.onAttributionResultReceiveListener?.let { listener ->
            launch { requestAttribution(listener) }
        }
        // Purchase tracking starts last, after the container and registries it relies on exist.
        trackPurchases(app)
    }

    /** Purchases that the store's billing client (reached by reflection) reports become events. */
    private fun trackPurchases(app: Application) = runCatching {
        // Any throw while building the client or starting the connection is caught and logged.
        ReferrerClient.newBuilder(app).setListener(object : ReferrerListener() {
            override fun onReferrersReceived(referrerDetails: ReferrerDetails2, referrers: List<ReferrerItem>?) {
                // A null list is treated as empty, and items that parsePurchaseRecord cannot read
                // are skipped.
                referrers.orEmpty().mapNotNull { it.parsePurchaseRecord() }.forEach {
                    // Each purchase is tagged PRODUCTION and goes through trackEvent, so it is
                    // buffered and then flushed like any app event.
                    trackEvent(toEvent(AirbridgeInAppPurchase(it), AirbridgeInAppPurchaseEnvironment.PRODUCTION))
                }
            }
        }).enableRetry().build().startConnection()
    }.onFailure { Logger.w("$it") }

    /** The SDK's modules, made anew by each [initializeSDK]. */
    internal var modules = SdkModuleRegistry()
        /**
         * Only initializeSDK replaces the registry.
         */
        private set

    /** Advertising ids and install referrers by vendor, made anew by each [initializeSDK]. */
    internal var identities = IdentityRegistry()
        private set

    /**
     * Returns false when the registry has no link module. Otherwise it returns the module's own
     * answer.
     */
    fun handleDeeplink(intent: Intent, onSuccess: (Uri) -> Unit, onFailure: (Throwable) -> Unit): Boolean =
        modules.getLinkModule()?.handleDeepLinkIntent(intent, onSuccess, onFailure) ?: false

    /** The deferred deeplink: fetched once, then served as stored. */
    fun handleDeferredDeeplink(onSuccess: (Uri) -> Unit, onFailure: (Throwable) -> Unit): Boolean =
        modules.getLinkModule()?.handleDeferredDeepLink(onSuccess, onFailure) ?: false

    /**
     * Returns null when there is no link module, and Unit otherwise.
     */
    fun createTrackingLink(channel: String, option: Map<String, Any>, onSuccess: (AirbridgeTrackingLink) -> Unit, onFailure: (Throwable) -> Unit) =
        modules.getLinkModule()?.createTrackingLink(channel, option, onSuccess, onFailure)

    /** A click on the tracking link: requested, then its deeplink or fallback opened. */
    fun click(trackingLink: String, onSuccess: (Unit) -> Unit, onFailure: (Throwable) -> Unit): Boolean =
        modules.getResolverModule()?.resolveDeepLink(trackingLink, onSuccess, onFailure) ?: false

    /** An impression of the tracking link: only requested. */
    fun impression(trackingLink: String, onSuccess: (Unit) -> Unit, onFailure: (Throwable) -> Unit): Boolean =
        modules.getResolverModule()?.fetchTrackingLink(trackingLink, onSuccess, onFailure) ?: false

    /**
     * The setters go through the core, while each clear writes null straight to the preference
     * store.
     */
    fun setUserID(id: String) = core.setUserId(id)
    fun clearUserID() = prefs.setUserId(null)
    fun setUserEmail(email: String) = core.setEmail(email)
    fun clearUserEmail() = prefs.setEmail(null)
    fun setUserPhone(phone: String) = core.setPhone(phone)
    fun clearUserPhone() = prefs.setPhone(null)

    /**
     * Every overload reaches the same core setter with the value as Any. Removal passes null and
     * clears a single key.
     */
    fun setUserAttribute(key: String, value: Int) = core.setUserAttribute(key, value)
    fun setUserAttribute(key: String, value: Long) = core.setUserAttribute(key, value)
    fun setUserAttribute(key: String, value: Float) = core.setUserAttribute(key, value)
    fun setUserAttribute(key: String, value: Double) = core.setUserAttribute(key, value)
    fun setUserAttribute(key: String, value: Boolean) = core.setUserAttribute(key, value)
    fun setUserAttribute(key: String, value: String) = core.setUserAttribute(key, value)
    fun removeUserAttribute(key: String) = core.setUserAttribute(key, null)
    fun clearUserAttributes() = core.clearUserAttributes()

    /**
     * Removing an alias passes null for that key. Clearing removes all user aliases.
     */
    fun setUserAlias(key: String, value: String) = core.setUserAlias(key, value)
    fun removeUserAlias(key: String) = core.setUserAlias(key, null)
    fun clearUserAlias() = core.clearUserAliases()

    /**
     * Device aliases go to the identity module, and the calls return null when the registry has
     * none.
     */
    fun setDeviceAlias(key: String, value: String) = modules.getIdentityModule()?.putSetting(key, value)
    fun removeDeviceAlias(key: String) = modules.getIdentityModule()?.removeSetting(key)
    fun clearDeviceAlias() = modules.getIdentityModule()?.reset()

    /** An event of the app's own, with no source. */
    fun trackEvent(event: Event) =
        ServiceLocator.inject(DeferredLinkProvider::class.java).value.trackEvent(EventType.UNDEFINED, null, event, null)

    /** Clears id, email, phone, aliases and attributes of the user. */
    fun clearUser() = core.clearAll()
}

/** An event from the web page, through the event module. */
fun Airbridge.trackEvent(source: EventSource, event: Event, attributes: Map<String, Any?>?) {
    // Does nothing when the registry has no event module.
    modules.getEventModule()?.sendEvent(source, event, attributes)
}
