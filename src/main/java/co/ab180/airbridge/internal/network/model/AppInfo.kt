package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.AppInfoSerializer

// JSON keys written by analogy with the given models; unverified.
@RuleWith(AppInfoSerializer::class)
internal data class AppInfo(
    @field:JsonField("version") val version: String?,
    @field:JsonField("versionCode") val versionCode: String?,
    @field:JsonField("packageName") val packageName: String?
)
