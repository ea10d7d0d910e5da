/*
 * Reads advertising information by binding to a service through the ServiceClient base, which this
 * class supplies with an intent, action, package and installed check. fetch returns null at once
 * in restricted builds or when binding fails, and returns null after ten seconds.
 */
package co.ab180.airbridge.internal.advertising2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import co.ab180.airbridge.BuildConfig
import co.ab180.airbridge.internal.platform.base.binding.ServiceClient
import co.ab180.airbridge.internal.util.resumeIfActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import rrtucr.e

/**
 * Class to bind coroutine to the advertising ID service.
 */
internal class AdvertisingClient(context: Context) : ServiceClient<AdvertisingInfo?>(context) {
    override suspend fun fetch(): AdvertisingInfo? {
        // On timeout the suspended call is cancelled and fetch yields null rather than throwing.
        return withTimeoutOrNull(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine<AdvertisingInfo?> { cont ->
                when {
                    BuildConfig.RESTRICTED -> cont.resumeIfActive(null)
                    // When binding succeeds neither branch runs, and the coroutine waits for
                    // AdvertisingBinderCallback to resume it.
                    !bindService(AdvertisingBinderCallback(cont)) -> cont.resumeIfActive(null)
                }
            }
        }
    }

    override fun createIntent(): Intent {
        return Intent(e.a(2239))
            .setPackage(e.a(2240))
    }

    override fun getServiceAction(): String {
        return e.a(2241)
    }

    override fun getServicePackage(): String {
        return e.a(2242)
    }

    override fun isInstalled(): Boolean {
        return try {
            context.packageManager.getPackageInfo(e.a(2243), PackageManager.GET_META_DATA)
            true
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 10000L

        init {
            e.a(AdvertisingClient::class.java, 1206)
        }
    }
}
