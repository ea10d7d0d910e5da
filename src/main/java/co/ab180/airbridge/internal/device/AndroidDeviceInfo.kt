/*
 * Collects device, app, network, locale and screen details from Android system services and
 * package data for the DeviceInfoSource contract. It recomputes each value on every read, with no
 * caching. The Context comes from ServiceLocator and is resolved on the first property read, so
 * the locator must already hold one by then. Package, version and network getters catch failures
 * and return a fixed fallback, zero or NONE. The mobile codes and user agent are built by
 * DeviceInfoHelper, which reads back this object's own properties.
 */
package co.ab180.airbridge.internal.device

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.device.DeviceInfoSource.DeviceInfoHelper
import co.ab180.airbridge.internal.device.DeviceInfoSource.LocationInfo
import co.ab180.airbridge.internal.device.DeviceInfoSource.ScreenInfo
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.network.model.NetworkType
import co.ab180.airbridge.internal.util.DeviceModelPrefix
import java.util.Locale
import java.util.TimeZone

internal class AndroidDeviceInfo : DeviceInfoSource {
    /**
     * Holds the injected Context; the getter below unwraps it on every access, so the first access
     * triggers the lookup.
     */
    private val contextLazy = ServiceLocator.inject(Context::class.java)
    private val context: Context get() = contextLazy.value
    /**
     * When true, normal-mode deviceType reports the desk value and deviceModel gains a prefix.
     */
    private var isSandbox = false

    override val packageName: String
        get() = try {
            // Flags 0 asks for basic package data only, which is enough for the name.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.packageName
        } catch (e: Throwable) {
            // Any lookup failure is logged and replaced by a fixed string, so callers never see an
            // exception.
            Logger.warn(rrtucr.e.a(19668))
            rrtucr.e.a(19669)
        }

    override val firstInstallTime: Long
        get() = try {
            // A failed lookup yields 0L rather than a real install timestamp.
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: Throwable) {
            Logger.warn(rrtucr.e.a(19670))
            0L
        }

    @get:SuppressLint("MissingPermission")
    override val networkType: NetworkType
        get() {
            // A missing service or one of another type gives NONE at once, without trying either
            // lookup.
            val connectivityManager =
                context.getSystemService(rrtucr.e.a(19671)) as? ConnectivityManager ?: return NetworkType.NONE

            // Both lookups catch every exception themselves, so this getter never throws from
            // them.
            val capabilitiesType = getNetworkTypeFromCapabilities(connectivityManager)

            // Fall back to the legacy network info when capabilities give no result
            return capabilitiesType.takeIf {
                it != NetworkType.NONE
            } ?: getNetworkTypeFromInfo(connectivityManager)
        }

    /**
     * Cellular is tested before Wi-Fi, so a network with both transports reports MOBILE. Any other
     * transport, such as ethernet, gives NONE and sends the caller to the legacy path.
     */
    private fun getNetworkTypeFromCapabilities(connectivityManager: ConnectivityManager) =
        try {
            connectivityManager.activeNetwork?.let { network ->
                connectivityManager.getNetworkCapabilities(network)?.let { capabilities ->
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                        else -> NetworkType.NONE
                    }
                }
            } ?: NetworkType.NONE
        } catch (e: SecurityException) {
            NetworkType.NONE
        } catch (e: Throwable) {
            NetworkType.NONE
        }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    private fun getNetworkTypeFromInfo(connectivityManager: ConnectivityManager) =
        try {
            // A null active network info, meaning no connection, falls to the else branch and
            // gives NONE.
            when (connectivityManager.activeNetworkInfo?.type) {
                ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                else -> NetworkType.NONE
            }
        } catch (e: SecurityException) {
            NetworkType.NONE
        } catch (e: Throwable) {
            NetworkType.NONE
        }

    /**
     * Both codes are cut from simOperator by the helper, so they are only as reliable as that
     * string.
     */
    override val mobileNetworkCode: String
        get() = DeviceInfoHelper.mobileNetworkCode(this)

    override val mobileCountryCode: String
        get() = DeviceInfoHelper.mobileCountryCode(this)

    /**
     * A locale without a country still gets the hyphen: language "en" with country "" yields
     * "en-".
     */
    override val localeTag: String
        get() = "$language-$country"

    override val location: LocationInfo?
        @SuppressLint("MissingPermission")
        get() {
            // Only one of the two permissions is needed; null is returned only when both are
            // denied.
            if (context.checkCallingOrSelfPermission(rrtucr.e.a(19672)) != PackageManager.PERMISSION_GRANTED &&
                context.checkCallingOrSelfPermission(rrtucr.e.a(19673)) != PackageManager.PERMISSION_GRANTED
            ) {
                return null
            }

            // The cast is unchecked, so a missing service throws here instead of returning null.
            val locationManager = context.getSystemService(rrtucr.e.a(19674)) as LocationManager

            // Two providers are queried, and either may have no cached fix and return null.
            var lastKnownLocation = locationManager.getLastKnownLocation(rrtucr.e.a(19675))
            val otherLocation = locationManager.getLastKnownLocation(rrtucr.e.a(19676))

            // Keep the first location only when its accuracy radius is strictly smaller
            if (lastKnownLocation == null || otherLocation == null) {
                lastKnownLocation = lastKnownLocation ?: otherLocation
            } else {
                // Ties go to the second fix: accuracies 15 and 15 pick the second, while 10 and 30
                // keep the first.
                if (!(lastKnownLocation.accuracy < otherLocation.accuracy)) {
                    lastKnownLocation = otherLocation
                }
            }

            // Null when neither provider had a fix. Only position, altitude and speed are carried
            // over.
            return lastKnownLocation?.let { location ->
                LocationInfo(location.latitude, location.longitude, location.altitude, location.speed)
            }
        }

    override val appVersionName: String
        get() = try {
            // versionName can be null even when the lookup succeeds, which the trailing elvis
            // catches.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Throwable) {
            Logger.warn(rrtucr.e.a(19679))
            // The same fallback string serves both a thrown lookup and a null versionName.
            rrtucr.e.a(19678)
        } ?: rrtucr.e.a(19678)

    override val language: String
        get() = Locale.getDefault().language

    override val userAgent: String
        get() = DeviceInfoHelper.userAgent(this)

    override val timeZoneId: String
        get() = TimeZone.getDefault().id ?: rrtucr.e.a(19680)

    override val isBluetoothEnabled: Boolean?
        @SuppressLint("MissingPermission")
        get() {
            // Null means the state is unknown for lack of permission, which is distinct from
            // false.
            if (context.checkCallingOrSelfPermission(rrtucr.e.a(19681)) != PackageManager.PERMISSION_GRANTED) {
                return null
            }
            // Null also when the device has no Bluetooth adapter.
            return BluetoothAdapter.getDefaultAdapter()?.isEnabled
        }

    override val screenInfo: ScreenInfo
        get() {
            val orientation = context.resources.configuration.orientation
            val windowManager = context.getSystemService(rrtucr.e.a(19682)) as WindowManager
            val displayMetrics = DisplayMetrics()
            // getRealMetrics reports the full display size, including areas used by system bars.
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            return ScreenInfo(
                displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.densityDpi, orientation
            )
        }
    override val deviceType: String
        get() {
            // The unchecked cast throws if the UI mode service is unavailable.
            return when ((context.getSystemService(rrtucr.e.a(19684)) as UiModeManager).currentModeType) {
                Configuration.UI_MODE_TYPE_APPLIANCE -> rrtucr.e.a(19688)
                Configuration.UI_MODE_TYPE_DESK -> rrtucr.e.a(19691)
                Configuration.UI_MODE_TYPE_CAR -> rrtucr.e.a(19690)
                Configuration.UI_MODE_TYPE_TELEVISION -> rrtucr.e.a(19689)
                Configuration.UI_MODE_TYPE_WATCH -> rrtucr.e.a(19687)
                Configuration.UI_MODE_TYPE_VR_HEADSET -> rrtucr.e.a(19686)
                Configuration.UI_MODE_TYPE_NORMAL -> {
                    // Sandboxed devices report the same type as desk mode
                    if (isSandbox) {
                        rrtucr.e.a(19691)
                    } else if (context.resources.configuration.smallestScreenWidthDp < 600) {
                        rrtucr.e.a(19692)
                    } else {
                        rrtucr.e.a(19693)
                    }
                }
                else -> rrtucr.e.a(19685)
            }
        }
    /**
     * The fallback covers both a missing telephony service and a null operator string.
     */
    override val simOperator: String
        get() = (context.getSystemService(rrtucr.e.a(19695)) as? TelephonyManager)
            ?.simOperator ?: rrtucr.e.a(19696)
    override val deviceModel: String
        get() {
            return if (isSandbox) {
                // The prefix and model are joined with an underscore.
                DeviceModelPrefix.get() + "_" + Build.MODEL
            } else {
                Build.MODEL
            }
        }
    override val country: String
        get() {
            return Locale.getDefault().country
        }
    override val manufacturer: String
        get() = Build.MANUFACTURER
    override val simOperatorName: String
        get() = (context.getSystemService(rrtucr.e.a(19697)) as? TelephonyManager)
            ?.simOperatorName ?: rrtucr.e.a(19698)
    override val appVersionCode: Long
        get() = try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            try {
                // longVersionCode does not exist on older platforms. The call then throws, and the
                // inner catch falls back to the int versionCode.
                packageInfo.longVersionCode
            } catch (e: Throwable) {
                @Suppress("DEPRECATION") packageInfo.versionCode.toLong()
            }
        } catch (e: Throwable) {
            // Only a failed package lookup reaches here; it is logged and reported as 0.
            Logger.warn(rrtucr.e.a(19699))
            0L
        }
    override val osVersion: String
        get() {
            return Build.VERSION.RELEASE
        }
}
