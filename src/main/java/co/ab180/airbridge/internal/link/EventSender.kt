/*
 * Single-method contract for submitting an event with its trigger source and optional SDK
 * attributes.
 */
package co.ab180.airbridge.internal.link

import co.ab180.airbridge.common.Event
import co.ab180.airbridge.internal.network.model.EventSource

interface EventSender {
    fun sendEvent(triggerType: EventSource, event: Event, sdkAttributes: Map<String, Any?>? = null)
}
