/*
 * Forwards each event to the injected DeferredLinkProvider's trackEvent, logging its category
 * first.
 */
package co.ab180.airbridge.internal.link

import co.ab180.airbridge.common.Event
import co.ab180.airbridge.internal.DeferredLinkProvider
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.network.model.EventSource
import co.ab180.airbridge.internal.network.model.EventType

class EventSenderImpl : EventSender {
    private val service: DeferredLinkProvider by ServiceLocator.inject()

    /**
     * Always passes EventType.UNDEFINED, so no event type is chosen here; the attributes map, null
     * or not, goes through unchanged.
     */
    override fun sendEvent(triggerType: EventSource, event: Event, sdkAttributes: Map<String, Any?>?) {
        Logger.d(rrtucr.e.a(21820) + event.category + "}")
        service.trackEvent(EventType.UNDEFINED, triggerType, event, sdkAttributes)
    }
}
