package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.LogDataParser

// JSON keys written by analogy with the given models; unverified.
@RuleWith(LogDataParser::class)
internal data class LogData(
    @field:JsonField("uuid") val uuid: String,
    @field:JsonField("sdkVersion") val sdkVersion: String,
    @field:JsonField("platform") val platform: String,
    @field:JsonField("logInfo") val logInfo: LogInfo,
    @field:JsonField("appInfo") val appInfo: AppInfo,
    @field:JsonField("deviceInfo") val deviceInfo: DeviceInfo,
    @field:JsonField("eventTimestamp") val eventTimestamp: Long
)
