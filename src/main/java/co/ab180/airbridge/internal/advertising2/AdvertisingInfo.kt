package co.ab180.airbridge.internal.advertising2

/**
 * A data class for advertising information.
 *
 * @property id the advertising identifier, if any.
 * @property limitAdTrackingEnabled whether the client has opted out of ad tracking or not.
 */
data class AdvertisingInfo(
    val id: String?,
    val limitAdTrackingEnabled: Boolean
)
