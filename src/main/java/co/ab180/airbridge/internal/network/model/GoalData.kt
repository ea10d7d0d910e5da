package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.GoalDataCodec

// JSON keys written by analogy with the given models; unverified.
@RuleWith(GoalDataCodec::class)
internal data class GoalData(
    @field:JsonField("category") val category: String?,
    @field:JsonField("semanticAttributes") val semanticAttributes: Map<String, Any?>?,
    @field:JsonField("customAttributes") val customAttributes: Map<String, Any?>?
)
