package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.LogInfoParser

// JSON keys written by analogy with the given models; unverified.
@RuleWith(LogInfoParser::class)
internal data class LogInfo(
    @field:JsonField("level") val level: String,
    @field:JsonField("message") val message: String?,
    @field:JsonField("throwable") val throwable: String?
)
