/*
 * Chooses a device identifier: gaid unless it equals a fixed excluded value, else appSetId, else
 * backupUUID.
 */
package co.ab180.airbridge.internal.util

internal fun resolveDeviceId(
    gaid: String?,
    appSetId: String?,
    backupUUID: String?,
    hasDataBeforeAppSetIDCollected: Boolean,
): String? {
    val validGaid = gaid.takeIf { it != rrtucr.e.a(12765) }

    return when {
        // appSetId is skipped on this branch, so an excluded or null gaid falls straight through
        // to backupUUID.
        hasDataBeforeAppSetIDCollected -> validGaid
        else -> (validGaid ?: appSetId)
    } ?: backupUUID
}
