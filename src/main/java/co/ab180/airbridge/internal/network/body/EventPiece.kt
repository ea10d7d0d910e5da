package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.EventPieceCodec

// JSON keys written by analogy with the given models; unverified.
@RuleWith(EventPieceCodec::class)
internal data class EventPiece(
    @field:JsonField("header") val header: EventPieceHeader,
    @field:JsonField("body") val body: String,
    @field:JsonField("eventCategory") val eventCategory: Int
)
