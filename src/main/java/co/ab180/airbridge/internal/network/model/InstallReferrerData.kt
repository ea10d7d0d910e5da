package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.InstallReferrerDataParser

/**
 * The store referrers of one install; not installreferrer.InstallReferrerData.
 */
// JSON keys written by analogy with the given models; unverified.
@RuleWith(InstallReferrerDataParser::class)
internal data class InstallReferrerData(
    @field:JsonField("googleReferrerDetails") val googleReferrerDetails: GoogleReferrerDetails?,
    @field:JsonField("huaweiStoreReferrerDetails") val huaweiStoreReferrerDetails: HuaweiStoreReferrerDetails?,
    @field:JsonField("galaxyStoreReferrerDetails") val galaxyStoreReferrerDetails: GalaxyStoreReferrerDetails?
)
