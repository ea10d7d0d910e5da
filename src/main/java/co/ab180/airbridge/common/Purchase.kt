/*
 * Carries the originalJson and signature strings plus a nullable info map; toString joins them
 * between four StringTable entries.
 */
package co.ab180.airbridge.common

import strings.StringTable

data class Purchase(val originalJson: String?, val signature: String?, val info: Map<String, Any?>?) {
    override fun toString(): String {
        return "${StringTable.get(28608)}$originalJson${StringTable.get(28609)}$signature${StringTable.get(28610)}$info${StringTable.get(28611)}"
    }
}
