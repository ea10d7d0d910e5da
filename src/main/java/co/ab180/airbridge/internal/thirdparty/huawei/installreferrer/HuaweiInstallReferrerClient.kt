/*
 * Fetches Huawei install referrer details by binding a service through the inherited connectWith.
 * It reads a raw string via ReferrerServiceProxy and parses it into ReferrerDetails. The
 * suspending fetch ends with null when connectWith returns false, when parsing fails, or when ten
 * seconds pass. isSupported gates use on an installed package's version.
 */
package co.ab180.airbridge.internal.thirdparty.huawei.installreferrer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.service.remote.base.ServiceClient
import co.ab180.airbridge.internal.parser.JsonParser
import co.ab180.airbridge.internal.util.JsonUtils
import co.ab180.airbridge.internal.util.resumeIfActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONObject
import rrtucr.e

internal class HuaweiInstallReferrerClient(context: Context) : ServiceClient<ReferrerDetails>(context) {
    companion object {
        private const val defaultClickTimestamp: Long = 0
        private const val defaultInstallTimestamp: Long = 0
    }

    /**
     * withTimeoutOrNull cancels the inner suspension after 10000 ms and returns null, so a service
     * that never calls back still ends the fetch.
     */
    override suspend fun fetchReferrerDetails(): ReferrerDetails? = withTimeoutOrNull(10000) {
        suspendCancellableCoroutine<ReferrerDetails?> { continuation ->
            val connected = connectWith { binder: IBinder ->
                val result = ReferrerServiceProxy(binder).getReferrer()
                // runCatching turns any parse exception into null after logging the raw string.
                // This includes JSONException from malformed text and IllegalAccessException from
                // a missing converter or a wrong result type.
                runCatching {
                    when (ReferrerDetails::class) {
                        Map::class -> JsonUtils.toMap(JSONObject(result)) as ReferrerDetails
                        List::class -> JsonUtils.toList(JSONArray(result)) as? ReferrerDetails
                            ?: throw IllegalAccessException()
                        else -> JsonParser.getConverter(ReferrerDetails::class.java)
                            ?.parser?.parse(JSONObject(result)) as? ReferrerDetails ?: throw IllegalAccessException()
                    }
                }.onFailure {
                    Logger.error("${e.a(24827)}$result}")
                }.getOrNull().let { continuation.resumeIfActive(it) }
            }
            // When binding is not started, this resumes with null at once instead of waiting for
            // the timeout.
            if (!connected) continuation.resumeIfActive(null)
        }
    }

    override fun createIntent(): Intent = Intent(e.a(7204)).apply {
        component = ComponentName(e.a(7205), e.a(7206))
    }

    override fun getServicePackage(): String = e.a(7207)

    override fun getServiceAction(): String = e.a(7208)

    override fun isSupported(): Boolean =
        try {
            // The service counts as supported only when the package has versionCode 20605000 or
            // higher. A missing package gives false.
            context.packageManager.getPackageInfo(e.a(7209), PackageManager.GET_META_DATA).versionCode >= 20605000
        } catch (ignored: PackageManager.NameNotFoundException) {
            false
        }
}
