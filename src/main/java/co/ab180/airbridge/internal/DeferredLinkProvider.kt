package co.ab180.airbridge.internal

import android.net.Uri
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.network.model.EventSource
import co.ab180.airbridge.internal.network.model.EventType
import co.ab180.airbridge.internal.tracking.EventSeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal interface DeferredLinkProvider {
    fun handleDeferredLink(onSuccess: (Uri) -> Unit, onFailure: (Throwable) -> Unit): Boolean
    fun handleDeeplink(deeplink: String)
    fun trackEvent(type: EventType, source: EventSource?, event: Event, attributes: Map<String, Any?>?)
}

/**
 * The deferred deeplink as the core fetched and stored it; an empty one reaches no callback.
 */
internal class CoreDeferredLinkProvider : DeferredLinkProvider {
    private val core by ServiceLocator.inject(InstallRepository::class.java)

    override fun handleDeferredLink(onSuccess: (Uri) -> Unit, onFailure: (Throwable) -> Unit): Boolean {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching { core.getDeferredDeeplink() }
                .onSuccess { deeplink -> if (deeplink.isNotEmpty()) onSuccess(Uri.parse(deeplink)) }
                .onFailure(onFailure)
        }
        return true
    }

    /** The opened deeplink comes back to the app as an intent; nothing more is done here. */
    override fun handleDeeplink(deeplink: String) = Unit

    /** Buffers the event, then sends what the buffer holds. */
    override fun trackEvent(type: EventType, source: EventSource?, event: Event, attributes: Map<String, Any?>?) {
        val seed = EventSeed(type, event, source, attributes?.mapValues { "${it.value}" })
        Airbridge.launch {
            sendEvent(seed)
            flushEventsInBatch()
        }
    }
}
