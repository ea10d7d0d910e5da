/*
 * Fetches a referrer bundle from one fixed service package. fetch binds through the inherited
 * ServiceClient. Once connected, it sends a Bundle holding this app's package name through
 * ServiceBinder, and the ResultCallback resumes the coroutine with the wrapped reply and then
 * unbinds. A failed bind resumes with null, and withTimeoutOrNull returns null if no reply comes
 * within 10 seconds. isAvailable gates use on a meta-data value in that package.
 */
package co.ab180.airbridge.internal.referrer.service2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import co.ab180.airbridge.internal.referrer.base.client.ServiceClient
import co.ab180.airbridge.internal.util.resumeIfActive
import decoder.StringTable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class ServiceReferrer(context: Context) : ServiceClient<ServiceReferrerBundle>(context) {

    companion object {
        private val defaultLong: Long = 0L
        private val defaultString: String? = null
        private val defaultNullString: String? = null

        init {
            // Runs when the class is first initialized, before any instance decodes strings.
            StringTable.register(ServiceReferrer::class.java, 865)
        }
    }

    override suspend fun fetch(): ServiceReferrerBundle? = withTimeoutOrNull(10_000L) {
        suspendCancellableCoroutine<ServiceReferrerBundle?> { continuation ->
            val result = bindService {
                val innerBundle = Bundle().apply {
                    val packageName = context.packageName
                    putString(StringTable.decode(18002), packageName)
                }
                ServiceBinder(it).call(innerBundle, object : ResultCallback {
                    override fun onResult(bundle: Bundle) {
                        continuation.resumeIfActive(
                            ServiceReferrerBundle(bundle)
                        )
                        // Unbinding happens only after a reply arrives; a failed bind or a timeout
                        // does not reach this line.
                        unbind()
                    }
                })
            }

            if (!result) {
                continuation.resumeIfActive(null)
            }
        }
    }

    override fun createIntent(): Intent = Intent(StringTable.decode(11902)).apply {
        `package` = StringTable.decode(11903)
    }

    override fun targetPackage(): String = StringTable.decode(11904)
    override fun describe(): String = StringTable.decode(11905)

    override fun isAvailable(): Boolean {
        val packageManager = context.packageManager
        return try {
            // Bundle.getInt returns 0 for a missing key, so an absent key and a stored 0 both fail
            // the check; any value of 1 or more passes.
            val ai = packageManager.getApplicationInfo(
                StringTable.decode(11906),
                PackageManager.GET_META_DATA
            )
            // An installed package without meta-data counts as unavailable
            (ai.metaData?.getInt(StringTable.decode(11907)) ?: 0) >= 1
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
