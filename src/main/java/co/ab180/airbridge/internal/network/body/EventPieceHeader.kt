package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.EventPieceHeaderCodec

// JSON keys written by analogy with the given models; unverified.
@RuleWith(EventPieceHeaderCodec::class)
internal data class EventPieceHeader(
    @field:JsonField("signature") val signature: String?,
    @field:JsonField("timestamp") val timestamp: String,
    @field:JsonField("secretId") val secretId: String?
)
