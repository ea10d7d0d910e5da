/*
 * Holds the referrer string and the click and install timestamps, all nullable. Each field carries
 * a @JsonField key, and conversion goes through ReferrerDetailsCodec via @RuleWith.
 */
package co.ab180.airbridge.internal.thirdparty.huawei.installreferrer

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.ReferrerDetailsCodec

@RuleWith(ReferrerDetailsCodec::class)
internal data class ReferrerDetails(
    @JsonField("channelInfo")
    val installReferrer: String?,
    @JsonField("clickTimestamp")
    val referrerClickTimestampMillis: Long?,
    @JsonField("installTimestamp")
    val installBeginTimestampMillis: Long?
)
