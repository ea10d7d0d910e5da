/*
 * Pairs a short URL and a QR-code URL as nullable Uri values; toString frames them with
 * StringTable entries.
 */
package co.ab180.airbridge.common

import android.net.Uri
import strings.StringTable

data class AirbridgeTrackingLink(val shortURL: Uri?, val qrcodeURL: Uri?) {
    override fun toString(): String {
        return "${StringTable.get(17810)}$shortURL${StringTable.get(17811)}$qrcodeURL${StringTable.get(17812)}"
    }
}
