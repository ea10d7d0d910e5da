/*
 * Holds one tracked event before its body is built: its type, optional Event and source, extra
 * attributes and a time that defaults to construction. EventRepository reads the Event and source
 * into EventData.
 */
package co.ab180.airbridge.internal.tracking

import co.ab180.airbridge.common.Event
import co.ab180.airbridge.internal.network.model.EventSource
import co.ab180.airbridge.internal.network.model.EventType

/**
 * One event as tracked, before the core builds its body.
 */
internal class EventSeed(
    private val eventType: EventType,
    val event: Event?,
    val source: EventSource?,
    private val extraAttributes: Map<String, String>?,
    private val eventTime: Long = System.currentTimeMillis(),
) {
    fun getEventType(): EventType = eventType
    fun getEventTime(): Long = eventTime
    fun getExtraAttributes(): Map<String, String>? = extraAttributes
}
