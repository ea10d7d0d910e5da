package co.ab180.airbridge.internal.network.body

import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.EventData
import co.ab180.airbridge.internal.network.model.UserInfo
import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.EventBodyParser

// JSON keys written by analogy with the given models; unverified.
@RuleWith(EventBodyParser::class)
internal data class EventBody(
    @field:JsonField("uuid") val uuid: String,
    @field:JsonField("sdkVersion") val sdkVersion: String,
    @field:JsonField("platform") val platform: String,
    @field:JsonField("appInfo") val appInfo: AppInfo,
    @field:JsonField("deviceInfo") val deviceInfo: DeviceInfo,
    @field:JsonField("userInfo") val userInfo: UserInfo?,
    @field:JsonField("eventData") val eventData: EventData?,
    @field:JsonField("eventTimestamp") val eventTimestamp: Long,
    @field:JsonField("internal") val internal: Map<String, Any?>?
)
