/*
 * Pairs a nullable id string with the isLimitAdTrackingEnabled flag; toString wraps both between
 * three StringTable entries.
 */
package co.ab180.airbridge.common

import strings.StringTable

data class AdvertisingIdInfo(val id: String?, val isLimitAdTrackingEnabled: Boolean) {
    override fun toString(): String {
        return "${StringTable.get(2675)}$id${StringTable.get(2676)}$isLimitAdTrackingEnabled${StringTable.get(2677)}"
    }
}
