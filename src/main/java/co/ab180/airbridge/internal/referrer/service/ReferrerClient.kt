/*
 * Reads install referrer details by binding to a referrer service through the ServiceClient base.
 * isInstalled requires the service package at a minimum version, and createIntent targets an
 * explicit component. fetch binds, sends a request bundle through ReferrerServiceProxy and wraps
 * the reply in ReferrerDetails2. It returns null when binding fails or no reply arrives within ten
 * seconds.
 */
package co.ab180.airbridge.internal.referrer.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.ab180.airbridge.internal.platform.base.binding.ServiceClient
import co.ab180.airbridge.internal.packagecheck.PackageVersionChecker
import co.ab180.airbridge.internal.util.resumeIfActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import rrtucr.e

/**
 * Class to bind to the referrer service and read the referrer details.
 */
internal class ReferrerClient(context: Context) : ServiceClient<ReferrerDetails2?>(context) {
    override fun isInstalled(): Boolean {
        return PackageVersionChecker.isPackageAtLeastVersion(context, 80837300L)
    }

    override fun getServiceAction(): String {
        return e.a(31255)
    }

    override fun getServicePackage(): String {
        return e.a(31256)
    }

    override fun createIntent(): Intent {
        return Intent(e.a(31252)).apply {
            setComponent(
                ComponentName(
                    e.a(31253),
                    e.a(31254)
                )
            )
        }
    }

    override suspend fun fetch(): ReferrerDetails2? {
        // The timeout is in milliseconds, so 10000L allows ten seconds before fetch yields null.
        return withTimeoutOrNull(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine<ReferrerDetails2?> { cont ->
                val isBinding = bindService { binder ->
                    val referrerBundle = ReferrerServiceProxy(binder).requestReferrer(
                        Bundle().apply {
                            // The request bundle holds only the calling app's package name under a
                            // single key.
                            putString(e.a(16155), context.packageName)
                        }
                    )
                    val result = ReferrerDetails2(referrerBundle)
                    cont.resumeIfActive(result)
                }
                // Resuming with null on a failed bind returns at once rather than waiting out the
                // ten-second timeout.
                if (!isBinding) {
                    cont.resumeIfActive(null)
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_TIMEOUT = 10000L

        init {
            e.a(ReferrerClient::class.java, 1075)
        }
    }
}
