/*
 * Implements the deep link manager by passing work to two injected services: tracking links and
 * intent deep links go through the InstallRepository, and deferred deep links go through the
 * DeferredLinkProvider. Tracking links are built on the IO dispatcher. Intent deep links are
 * resolved in a coroutine on the main dispatcher. So both calls return before any result exists.
 * Success and failure callbacks are always run on the main dispatcher, either here or through the
 * Uri callback wrappers.
 */
package co.ab180.airbridge.internal

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.link.DeepLinkManager
import co.ab180.airbridge.internal.util.LogTags
import co.ab180.airbridge.internal.util.isDeeplinkConsumed
import co.ab180.airbridge.internal.util.setDeeplinkConsumed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class DefaultDeepLinkManager : DeepLinkManager {
    private val linkResolver by ServiceLocator.inject<InstallRepository>()
    private val deferredLinkProvider by ServiceLocator.inject<DeferredLinkProvider>()

    override fun createTrackingLink(
        url: String,
        params: Map<String, *>,
        onSuccess: OnSuccess<AirbridgeTrackingLink>,
        onFailure: OnFailure?
    ) {
        Logger.v("${rrtucr.e.a(28649)}${LogTags.nameOf(this)}${rrtucr.e.a(28650)}")
        // The caller returns at once. Generation and filtering run on an IO thread, and each
        // outcome is sent back to Main with its own launch.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val invalidKeys = mutableListOf<String>()
                // Keep only string, number and boolean values; remember the keys of the others.
                val validParams = params.filter { entry ->
                    when (entry.value) {
                        is String, is Number, is Boolean -> true
                        else -> {
                            invalidKeys.add(entry.key)
                            false
                        }
                    }
                }
                if (invalidKeys.isNotEmpty()) {
                    // Dropped keys only cause a warning and the link is still built from what is
                    // left. For example, {a=1, b=listOf(2)} logs b and generates the link from
                    // {a=1}.
                    Logger.w("${rrtucr.e.a(9715)}${invalidKeys.joinToString()}}")
                }
                val trackingLink = linkResolver.generateTrackingLink(url, validParams)
                GlobalScope.launch(Dispatchers.Main) {
                    onSuccess.invoke(trackingLink)
                    Logger.d("${rrtucr.e.a(17625)}$trackingLink}")
                }
            } catch (e: Throwable) {
                // Any throw from filtering or generateTrackingLink ends here; with a null onFailure the
                // error is only logged.
                GlobalScope.launch(Dispatchers.Main) {
                    onFailure?.invoke(e)
                    Logger.e("${rrtucr.e.a(17644)}$e}")
                }
            }
        }
    }

    private suspend fun resolveUri(intent: Intent): Uri? {
        if (intent.isDeeplinkConsumed()) {
            Logger.w("${rrtucr.e.a(28647)}${LogTags.nameOf(this)}${rrtucr.e.a(28648)}")
            return null
        }
        // The intent is marked consumed before resolving, so any later call with it yields null,
        // even if resolveDeeplink throws now.
        intent.setDeeplinkConsumed()
        return linkResolver.resolveDeeplink(intent.dataString)?.let { deeplinkUrl ->
            Uri.parse(deeplinkUrl)
        }
    }

    override fun handleDeepLinkIntent(
        intent: Intent,
        onSuccess: OnSuccess<Uri>,
        onFailure: OnFailure?
    ): Boolean {
        Logger.v("${rrtucr.e.a(28651)}${LogTags.nameOf(this)}${rrtucr.e.a(28652)}$intent${rrtucr.e.a(28653)}")

        // A null dataString is checked as an empty string. Returning false here means no coroutine
        // starts and neither callback is ever called.
        if (!linkResolver.isDeeplinkValid(intent.dataString.orEmpty())) {
            Logger.d("${rrtucr.e.a(28654)}${intent.dataString}}")
            return false
        }

        // Returning true only means resolution has started. The outcome comes later through one
        // callback, or through none when it fails and onFailure is null.
        GlobalScope.launch(Dispatchers.Main) {
            val deeplinkUrl = try {
                resolveUri(intent)
            } catch (e: Throwable) {
                onFailure?.invoke(e)
                Logger.e("${rrtucr.e.a(9702)}$e}")
                return@launch
            }

            // Null covers both an intent that was already consumed and a dataString the resolver
            // maps to nothing. Both are reported to onFailure as the same IllegalStateException.
            if (deeplinkUrl == null) {
                val error = IllegalStateException(rrtucr.e.a(9704))
                onFailure?.invoke(error)
                Logger.w("${rrtucr.e.a(9702)}$error}")
            } else {
                onSuccess.invoke(deeplinkUrl)
                Logger.d("${rrtucr.e.a(9705)}$deeplinkUrl}")
            }
        }
        return true
    }

    /**
     * The provider's Boolean is returned unchanged. The wrappers make sure the caller's callbacks
     * run on the main dispatcher, whatever thread the provider uses to call them.
     */
    override fun handleDeferredDeepLink(onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean {
        Logger.v("${rrtucr.e.a(28655)}${LogTags.nameOf(this)}${rrtucr.e.a(28656)}")
        return deferredLinkProvider.handleDeferredLink(
            onSuccess = UriSuccessCallback(onSuccess),
            onFailure = UriFailureCallback(onFailure)
        )
    }
}
