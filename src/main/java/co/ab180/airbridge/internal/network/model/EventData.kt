package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.EventDataCodec

// JSON keys written by analogy with the given models; unverified.
@RuleWith(EventDataCodec::class)
internal data class EventData(
    @field:JsonField("sessionId") val sessionId: String,
    @field:JsonField("sessionStartTimestamp") val sessionStartTimestamp: Long,
    @field:JsonField("sessionTimeoutMillis") val sessionTimeoutMillis: Long,
    @field:JsonField("triggeredBy") val triggeredBy: String?,
    @field:JsonField("deeplink") val deeplink: String?,
    @field:JsonField("isUniversalTrackingLink") val isUniversalTrackingLink: Boolean?,
    @field:JsonField("installTimestamp") val installTimestamp: Long?,
    @field:JsonField("installBeginTimestamp") val installBeginTimestamp: Long?,
    @field:JsonField("referrer") val referrer: String?,
    @field:JsonField("referrerClickTimestamp") val referrerClickTimestamp: Long?,
    @field:JsonField("pushToken") val pushToken: String?,
    @field:JsonField("metaInstallReferrerData") val metaInstallReferrerData: MetaInstallReferrerData?,
    @field:JsonField("installReferrerData") val installReferrerData: InstallReferrerData?,
    @field:JsonField("appMarketIdentifier") val appMarketIdentifier: String?,
    @field:JsonField("appStorePackageName") val appStorePackageName: String?,
    @field:JsonField("goalData") val goalData: GoalData?
)
