/*
 * Turns a tracking-link string into an opened app or web target. Both methods validate the link
 * synchronously through InstallRepository and return false without calling either callback when it
 * fails; otherwise they launch a coroutine and return true before any network work.
 * resolveDeepLink fetches the tracking-link result, tries the deeplink, then the fallback, and
 * routes an opened deeplink through DeferredLinkProvider; fetchTrackingLink only issues the
 * request and discards the result.
 */
package co.ab180.airbridge.internal.link

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.internal.DeferredLinkProvider
import co.ab180.airbridge.internal.InstallRepository
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.util.UrlLauncher
import co.ab180.airbridge.throwable.AirbridgeAppNameIsNotMatchedException
import co.ab180.airbridge.throwable.AirbridgeTrackingLinkOpenException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class TrackingLinkResolverImpl : DeepLinkResolver {
    private val sdk: InstallRepository by ServiceLocator.inject()
    private val option: AirbridgeOption by ServiceLocator.inject()
    private val router: DeferredLinkProvider by ServiceLocator.inject()
    private val context: Context by ServiceLocator.inject()

    override fun resolveDeepLink(
        trackingLink: String,
        onSuccess: OnSuccess<Unit>?,
        onFailure: OnFailure?
    ): Boolean {
        if (!sdk.isDeeplinkValid(trackingLink)) {
            Logger.d(rrtucr.e.a(21668))
            return false
        }

        // Runs on the main dispatcher, so UrlLauncher, the router and both callbacks are called on
        // the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            // Callbacks run after the guarded block, so a throwing callback is not reported as a failure
            val error: Throwable? = try {
                Logger.d(rrtucr.e.a(1889) + trackingLink + "}")
                val trackingLinkResponse = sdk.getTrackingLinkResult(trackingLink, rrtucr.e.a(1891))

                when {
                    // The fallback is tried only when opening the deeplink fails; for example, a
                    // deeplink that does not open and a fallback that does gives onSuccess with no
                    // routing.
                    UrlLauncher.openUrl(context, trackingLinkResponse.deeplink) -> {    // Open deeplink if success
                        Logger.d(rrtucr.e.a(1888) + trackingLink + rrtucr.e.a(1892) + trackingLinkResponse.deeplink + "}")
                        // The name check comes after the deeplink has already been opened, so a
                        // mismatch reports failure without undoing the launch and without calling
                        // the router.
                        if (trackingLinkResponse.appName != option.name) {
                            AirbridgeAppNameIsNotMatchedException(trackingLinkResponse.appName)
                        } else {
                            val deeplink = trackingLinkResponse.deeplink
                            if (!deeplink.isNullOrEmpty()) {
                                Logger.d(rrtucr.e.a(1886) + trackingLink + "}")
                                router.handleDeeplink(deeplink)
                            }
                            null
                        }
                    }
                    UrlLauncher.openUrl(context, trackingLinkResponse.fallback) -> { // Open fallback if failed
                        Logger.d(rrtucr.e.a(1887) + trackingLink + rrtucr.e.a(1893) + trackingLinkResponse.fallback + "}")
                        null
                    }
                    else -> AirbridgeTrackingLinkOpenException()
                }
            } catch (e: Throwable) {
                // Exceptions from the request or the router go to onFailure and skip onSuccess.
                onFailure?.invoke(e)
                return@launch
            }

            if (error == null) {
                onSuccess?.invoke(Unit)
            } else {
                onFailure?.invoke(error)
            }
        }

        return true
    }

    override fun fetchTrackingLink(
        trackingLink: String,
        onSuccess: OnSuccess<Unit>?,
        onFailure: OnFailure?
    ): Boolean {
        // Same validity gate as resolveDeepLink, with its own log message.
        if (!sdk.isDeeplinkValid(trackingLink)) {
            Logger.d(rrtucr.e.a(21669))
            return false
        }

        // Runs on the IO dispatcher, so callbacks fire on a background thread; onSuccess means
        // only that the request did not throw.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                Logger.d(rrtucr.e.a(1914) + trackingLink + "}")
                sdk.getTrackingLinkResult(trackingLink, rrtucr.e.a(1916))
            } catch (e: Throwable) {
                onFailure?.invoke(e)
                return@launch
            }
            onSuccess?.invoke(Unit)
        }

        return true
    }
}
