package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.EventChunkParser

// JSON keys written by analogy with the given models; unverified.
@RuleWith(EventChunkParser::class)
internal data class EventChunk(
    @field:JsonField("events") val events: List<EventPiece>
)
