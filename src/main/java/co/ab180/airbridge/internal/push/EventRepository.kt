/*
 * Builds the pieces of an event body from the app, the device, the SDK options and stored
 * preferences. createEventBody is the entry point: it calls createAppInfo and createDeviceInfo
 * again on every call, so each body carries a fresh snapshot of the device rather than one taken
 * when the event happened. createEventData is built separately from an EventSeed and a
 * SessionState and passed in by the caller. The app set id is the only cached value; it is fetched
 * once, on the first createDeviceInfo call, and that fetch blocks the calling thread.
 */
package co.ab180.airbridge.internal.push

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.device.AndroidDeviceInfo
import co.ab180.airbridge.internal.device.AppSetIdProvider
import co.ab180.airbridge.internal.device.DeviceInfoSource
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.network.body.EventBody
import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.EventData
import co.ab180.airbridge.internal.network.model.GoalData
import co.ab180.airbridge.internal.network.model.LocationInfo
import co.ab180.airbridge.internal.network.model.NetworkInfo
import co.ab180.airbridge.internal.network.model.NetworkType
import co.ab180.airbridge.internal.network.model.ScreenInfo
import co.ab180.airbridge.internal.network.model.UserInfo
import co.ab180.airbridge.internal.preferences.PreferenceStore
import co.ab180.airbridge.internal.tracking.EventSeed
import co.ab180.airbridge.internal.tracking.SessionState
import co.ab180.airbridge.internal.util.InstallSourceResolver
import co.ab180.airbridge.internal.util.IpAddressProvider
import co.ab180.airbridge.internal.util.OrientationNames
import co.ab180.airbridge.internal.util.VersionUtils
import com.learnium.RNDeviceInfo.resolver.DeviceTypeResolver
import java.util.UUID
import kotlinx.coroutines.runBlocking

/**
 * Builds event bodies from the app, the device and the stored state.
 */
internal class EventRepository {
    /**
     * The context, options and preference store are read through ServiceLocator's delegates rather
     * than passed in, so they must be registered there before any method here runs.
     */
    private val context by ServiceLocator.inject(Context::class.java)
    private val option by ServiceLocator.inject(AirbridgeOption::class.java)
    private val prefs by ServiceLocator.inject(PreferenceStore::class.java)
    private val deviceInfo: DeviceInfoSource = AndroidDeviceInfo()
    /**
     * runBlocking holds the first reader's thread until fetchAppSetId returns; lazy then keeps
     * that result, null included, for every later call on this instance.
     */
    private val appSetId by lazy { runBlocking { AppSetIdProvider().fetchAppSetId(context) } }

    /**
     * The numeric version code is sent as a string, for example 42 becomes "42".
     */
    fun createAppInfo() = AppInfo(deviceInfo.appVersionName, deviceInfo.appVersionCode.toString(), deviceInfo.packageName)

    /**
     * Display metrics are read once, so width, height and density come from the same snapshot.
     */
    fun createDeviceInfo(): DeviceInfo {
        val metrics = context.resources.displayMetrics
        // Ad ids, backup uuid and consent fields are always null here. Cellular and wifi are both
        // false for any other network type. Location info is null when no location is known, and
        // an empty device-alias map is sent as null rather than as an empty object.
        return DeviceInfo(
            uuid = prefs.getDeviceUuid(),
            hasDataBeforeAppSetIDCollected = false,
            backupUUID = null,
            gaid = null,
            limitAdTracking = null,
            oaid = null,
            oaidLimitAdTracking = null,
            appSetID = appSetId?.appSetID,
            appSetIDScope = appSetId?.appSetIDScope,
            model = deviceInfo.deviceModel,
            type = DeviceTypeResolver(context).deviceType.value,
            ip = IpAddressProvider.getLocalIpAddress(),
            manufacturer = deviceInfo.manufacturer,
            osName = "Android",
            osVersion = deviceInfo.osVersion,
            locale = deviceInfo.localeTag,
            timezone = deviceInfo.timeZoneId,
            orientation = OrientationNames.orientationName(context.resources.configuration.orientation),
            screenInfo = ScreenInfo(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi),
            networkInfo = NetworkInfo(
                deviceInfo.simOperatorName, deviceInfo.mobileCountryCode, deviceInfo.mobileNetworkCode,
                cellular = deviceInfo.networkType == NetworkType.MOBILE, wifi = deviceInfo.networkType == NetworkType.WIFI,
                bluetooth = deviceInfo.isBluetoothEnabled
            ),
            locationInfo = deviceInfo.location?.let { LocationInfo(it.latitude, it.longitude, it.altitude, it.speed) },
            alias = prefs.getDeviceAliases().ifEmpty { null },
            iabtcf = null
        )
    }

    /**
     * Session id and start time come from the caller's SessionState, and the timeout from the
     * options. An empty stored push token becomes null. goalData exists only when the seed carries
     * an Event. All install and referrer fields are left null.
     */
    fun createEventData(eventSeed: EventSeed, session: SessionState) = EventData(
        sessionId = session.id,
        sessionStartTimestamp = session.startTime,
        sessionTimeoutMillis = option.sessionTimeoutMillis,
        triggeredBy = eventSeed.source?.name,
        deeplink = null,
        isUniversalTrackingLink = null,
        installTimestamp = null,
        installBeginTimestamp = null,
        referrer = null,
        referrerClickTimestamp = null,
        pushToken = prefs.getPushToken().ifEmpty { null },
        metaInstallReferrerData = null,
        installReferrerData = null,
        appMarketIdentifier = InstallSourceResolver.resolveMarketId(context, option),
        appStorePackageName = InstallSourceResolver.getInstallerPackageName(context),
        goalData = eventSeed.event?.let { GoalData(it.category, it.semanticAttributes, it.customAttributes) }
    )

    /**
     * The defaults give each body a new random uuid and the current time. A caller replaying an
     * EventSeed passes its own time so the body keeps the tracked moment.
     */
    fun createEventBody(
        uuid: String = UUID.randomUUID().toString(),
        eventTime: Long = System.currentTimeMillis(),
        userInfo: UserInfo? = null,
        eventData: EventData? = null,
        sdkAttributes: Map<String, Any?>? = null,
    ) = EventBody(uuid, VersionUtils.getVersion(), option.platform, createAppInfo(), createDeviceInfo(), userInfo, eventData, eventTime, sdkAttributes)
}
