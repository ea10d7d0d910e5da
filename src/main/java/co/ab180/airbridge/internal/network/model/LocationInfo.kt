package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.LocationInfoParser

// JSON keys written by analogy with the given models; unverified.
@RuleWith(LocationInfoParser::class)
internal data class LocationInfo(
    @field:JsonField("latitude") val latitude: Double,
    @field:JsonField("longitude") val longitude: Double,
    @field:JsonField("altitude") val altitude: Double,
    @field:JsonField("speed") val speed: Float
)
