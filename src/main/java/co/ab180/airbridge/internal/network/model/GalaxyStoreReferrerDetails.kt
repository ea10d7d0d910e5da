package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.GalaxyStoreReferrerDetailsCodec

// JSON keys written by analogy with the given models; unverified. (taken from HuaweiStoreReferrerDetails)
@RuleWith(GalaxyStoreReferrerDetailsCodec::class)
internal data class GalaxyStoreReferrerDetails(
    @field:JsonField("installReferrer")
    val referrer: String?,

    @field:JsonField("referrerClickTimestampSeconds")
    val referrerClickTimestampSeconds: Long,

    @field:JsonField("installBeginTimestampSeconds")
    val installBeginTimestampSeconds: Long
)
