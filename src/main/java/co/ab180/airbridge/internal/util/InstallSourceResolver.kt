/*
 * Finds which package installed the app and which market identifier to report. The installer
 * lookup uses getInstallSourceInfo on Android R and later and getInstallerPackageName before that.
 * Any exception in either lookup becomes null.
 */
package co.ab180.airbridge.internal.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import co.ab180.airbridge.AirbridgeOption

object InstallSourceResolver {
    fun getInstallerPackageName(context: Context): String? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
        } else {
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull()

    fun resolveMarketId(context: Context, option: AirbridgeOption): String? {
        val marketKey = rrtucr.e.a(12714)
        // Falls back to the application's manifest meta-data when the option is empty
        return option.appMarketIdentifier.ifEmpty {
            try {
                val applicationInfo = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                // If metaData is null, the resulting exception is caught below, which also gives
                // null.
                if (applicationInfo.metaData.containsKey(marketKey)) {
                    applicationInfo.metaData.getString(marketKey)
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
        }
    }

}
