package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.internal.parser.JsonField
import co.ab180.airbridge.internal.parser.RuleWith
import co.ab180.airbridge.internal.parser.json.DeviceInfoParser

// JSON keys written by analogy with the given models; unverified.
@RuleWith(DeviceInfoParser::class)
internal data class DeviceInfo(
    @field:JsonField("uuid") val uuid: String,
    @field:JsonField("hasDataBeforeAppSetIDCollected") val hasDataBeforeAppSetIDCollected: Boolean,
    @field:JsonField("backupUUID") val backupUUID: String?,
    @field:JsonField("gaid") val gaid: String?,
    @field:JsonField("limitAdTracking") val limitAdTracking: Boolean?,
    @field:JsonField("oaid") val oaid: String?,
    @field:JsonField("oaidLimitAdTracking") val oaidLimitAdTracking: Boolean?,
    @field:JsonField("appSetID") val appSetID: String?,
    @field:JsonField("appSetIDScope") val appSetIDScope: Int?,
    @field:JsonField("model") val model: String,
    @field:JsonField("type") val type: String,
    @field:JsonField("ip") val ip: String,
    @field:JsonField("manufacturer") val manufacturer: String,
    @field:JsonField("osName") val osName: String,
    @field:JsonField("osVersion") val osVersion: String,
    @field:JsonField("locale") val locale: String,
    @field:JsonField("timezone") val timezone: String,
    @field:JsonField("orientation") val orientation: String,
    @field:JsonField("screenInfo") val screenInfo: ScreenInfo,
    @field:JsonField("networkInfo") val networkInfo: NetworkInfo,
    @field:JsonField("locationInfo") val locationInfo: LocationInfo?,
    @field:JsonField("alias") val alias: Map<String, String>?,
    @field:JsonField("iabtcf") val iabtcf: Map<String, Any?>?
)
