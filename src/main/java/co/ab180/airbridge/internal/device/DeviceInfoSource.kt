/*
 * Defines the device and app values that any source must supply, along with the value types they
 * use. A helper object derives composite fields only through this interface. Any implementation
 * therefore gets the same mobile-code split and user agent layout from its own properties. The
 * helper reads simOperator once per code and screenInfo once per user agent.
 */
package co.ab180.airbridge.internal.device

import android.os.Build
import co.ab180.airbridge.internal.network.model.NetworkType

internal interface DeviceInfoSource {
    val screenInfo: ScreenInfo
    val osVersion: String
    val appVersionName: String
    val appVersionCode: Long
    val packageName: String
    val firstInstallTime: Long
    val localeTag: String
    val language: String
    val country: String
    val timeZoneId: String
    val simOperatorName: String
    val simOperator: String
    /**
     * Null when no location can be provided.
     */
    val location: LocationInfo?
    val deviceModel: String
    val deviceType: String
    val manufacturer: String
    val networkType: NetworkType
    val mobileCountryCode: String
    val mobileNetworkCode: String
    val userAgent: String
    /**
     * Null when the state cannot be determined.
     */
    val isBluetoothEnabled: Boolean?

    data class LocationInfo(
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val altitude: Double = 0.0,
        val speed: Float = 0f
    )

    /**
     * Shared derivations that build fields from other properties of any DeviceInfoSource.
     */
    object DeviceInfoHelper {
        // The SIM operator code starts with the three-digit mobile country code
        fun mobileCountryCode(deviceInfo: DeviceInfoSource): String {
            // Operator "310260" has length 6, so this gives "310" and the network code gives
            // "260".
            val operator = deviceInfo.simOperator
            return when {
                operator.isEmpty() -> rrtucr.e.a(24849)
                // The empty case is already covered by the length check; both return the same
                // fallback.
                operator.length < 5 -> rrtucr.e.a(24849)
                else -> operator.substring(0, 3)
            }
        }

        // Everything after the mobile country code is the mobile network code
        fun mobileNetworkCode(deviceInfo: DeviceInfoSource): String {
            val operator = deviceInfo.simOperator
            return when {
                operator.isEmpty() -> rrtucr.e.a(24850)
                // Strings shorter than 5 characters, such as "3102", are not split and get the
                // fixed fallback.
                operator.length < 5 -> rrtucr.e.a(24850)
                else -> operator.substring(3)
            }
        }

        // Segments follow a fixed order: OS release, manufacturer, locale, time zone, width,
        // height, then package name. The OS release is read from Build directly rather than from
        // the source's osVersion.
        fun userAgent(deviceInfo: DeviceInfoSource): String {
            // Read once, so width and height come from the same snapshot.
            val screenInfo = deviceInfo.screenInfo
            val userAgentBuilder = StringBuilder(rrtucr.e.a(24851))
            val separator = rrtucr.e.a(24853)

            userAgentBuilder
                .append(rrtucr.e.a(24852))
                .append(Build.VERSION.RELEASE)
                .append(separator)
                .append(deviceInfo.manufacturer)
                .append(separator)

            userAgentBuilder
                .append(rrtucr.e.a(24854))
                .append(deviceInfo.localeTag)
                .append(separator)

            userAgentBuilder
                .append(rrtucr.e.a(24855))
                .append(deviceInfo.timeZoneId)
                .append(separator)

            userAgentBuilder
                .append(rrtucr.e.a(24856))
                .append(screenInfo.width)
                .append(separator)

            userAgentBuilder
                .append(rrtucr.e.a(24857))
                .append(screenInfo.height)
                .append(separator)

            // The package name takes no trailing separator before the closing text.
            userAgentBuilder.append(deviceInfo.packageName)

            userAgentBuilder.append(rrtucr.e.a(24858))

            return userAgentBuilder.toString()
        }
    }

    /**
     * In AndroidDeviceInfo, width and height are pixels, density is dpi and orientation is the
     * Configuration constant.
     */
    data class ScreenInfo(
        val width: Int,
        val height: Int,
        val density: Int,
        val orientation: Int
    )
}
