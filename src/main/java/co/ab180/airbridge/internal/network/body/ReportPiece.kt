package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.ReportPieceParser

// JSON keys written by analogy with the given models; unverified.
@RuleWith(ReportPieceParser::class)
internal data class ReportPiece(
    @field:JsonField("logLevel") val logLevel: String,
    @field:JsonField("data") val data: LogData
)
