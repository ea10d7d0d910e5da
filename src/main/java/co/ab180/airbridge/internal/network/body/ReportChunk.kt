package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.ReportChunkParser

// JSON keys written by analogy with the given models; unverified.
@RuleWith(ReportChunkParser::class)
internal data class ReportChunk(
    @field:JsonField("logs") val logs: List<ReportPiece>
)
