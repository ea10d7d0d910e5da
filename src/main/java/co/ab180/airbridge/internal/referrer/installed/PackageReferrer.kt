/*
 * Asks the bound service of one given package for a referrer bundle. fetch hands the continuation
 * to a BinderCallback so the bound service can complete it. A failed bind completes it with null,
 * and withTimeoutOrNull returns null after 10 seconds. The other overrides give the inherited
 * ServiceClient its bind target and its label.
 */
package co.ab180.airbridge.internal.referrer.installed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import co.ab180.airbridge.internal.referrer.base.client.ServiceClient
import co.ab180.airbridge.internal.util.resumeIfActive
import decoder.StringTable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

@Suppress("DEPRECATION")
@Deprecated(message = "no longer supported")
class PackageReferrer(context: Context, private val packageName: String) :
    ServiceClient<ReferrerBundle>(context) {

    companion object {
        private val defaultLong: Long = 0L
        private val defaultInt: Int = 0
        private val defaultString: String? = null
        private val defaultNullString: String? = null

        init {
            // Runs when the class is first initialized, before any instance decodes strings.
            StringTable.register(PackageReferrer::class.java, 1026)
        }
    }


    override suspend fun fetch(): ReferrerBundle? = withTimeoutOrNull(10_000L) {
        suspendCancellableCoroutine<ReferrerBundle?> { continuation ->
            val binder = BinderCallback(continuation, this@PackageReferrer)
            if (!bindService(binder)) {
                continuation.resumeIfActive(null)
            }
        }
    }

    /**
     * The explicit component limits the bind to a class inside packageName.
     */
    override fun createIntent(): Intent = Intent(StringTable.decode(5377)).apply {
        component = ComponentName(
            targetPackage(),
            StringTable.decode(5378)
        )
    }

    override fun targetPackage(): String = packageName
    override fun describe(): String = StringBuilder(StringTable.decode(5379)).append(targetPackage()).append(')')
        .toString()

    override fun isAvailable(): Boolean {
        val packageManager = context.packageManager
        return try {
            val packageInfo = packageManager.getPackageInfo(targetPackage(), PackageManager.GET_META_DATA)
            // Codes below 60700, such as 60699, count as unavailable, as does a package that is
            // not installed.
            packageInfo.versionCode >= 60700
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
