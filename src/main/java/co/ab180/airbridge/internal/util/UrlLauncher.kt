/*
 * Opens a URL by starting an activity for an intent built from it, and reports success as a
 * Boolean.
 */
package co.ab180.airbridge.internal.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.internal.Logger
import strings.StringTable

internal object UrlLauncher {

    @JvmStatic
    fun openUrl(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return runCatching {
            val intent = Intent(StringTable[12638], Uri.parse(url))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }.onFailure { Logger.f(it) }.isSuccess
    }
}
