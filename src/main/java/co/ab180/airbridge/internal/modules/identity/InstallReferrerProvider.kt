/*
 * Fetches install-referrer details for a named vendor without blocking the caller and delivers
 * them through callbacks. requestReferrerDetails logs the request, launches a GlobalScope
 * coroutine on the main dispatcher and returns true right away. Inside that coroutine,
 * fetchReferrerDetails maps the lowercased vendor name to one of four IdentifierDataSource
 * referrer fetches.
 */
package co.ab180.airbridge.internal.modules.identity

import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.device.IdentifierDataSource
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.util.LogTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

internal class InstallReferrerProvider : ReferrerDetailsSource {

    private val referrerSource: IdentifierDataSource by ServiceLocator.inject(IdentifierDataSource::class.java)

    @Suppress("DeferredResultUnused")
    override fun requestReferrerDetails(
        vendor: String,
        onSuccess: OnSuccess<ReferrerDetails>,
        onFailure: OnFailure?
    ): Boolean {
        Logger.d("${rrtucr.e.a(1239)}${LogTags.nameOf(this)}${rrtucr.e.a(1240)}$vendor}")

        GlobalScope.launch(Dispatchers.Main) {
            try {
                fetchReferrerDetails(vendor).also {
                    Logger.v("${rrtucr.e.a(5014)}${LogTags.nameOf(this@InstallReferrerProvider)}${rrtucr.e.a(5016)}$it}")
                }
            } catch (throwable: Throwable) {
                Logger.v("${rrtucr.e.a(5014)}${LogTags.nameOf(this@InstallReferrerProvider)}${rrtucr.e.a(5017)}$throwable}")
                // Any throwable lands here, including one from an unknown vendor; with no
                // onFailure callback the error is only logged, and the early return keeps
                // onSuccess from running.
                onFailure?.invoke(throwable)
                return@launch
            }.let { referrerDetails ->
                onSuccess.invoke(referrerDetails)
            }
        }
        return true
    }

    private suspend fun fetchReferrerDetails(vendor: String): ReferrerDetails {
        // Matching uses the name lowercased in the default locale; a name matching none of the
        // four keys throws IllegalArgumentException carrying the vendor name.
        return when (vendor.lowercase(Locale.getDefault())) {
            rrtucr.e.a(1236) -> referrerSource.fetchReferrerVendorA()
            rrtucr.e.a(1235) -> referrerSource.fetchReferrerVendorB()
            rrtucr.e.a(1233) -> referrerSource.fetchReferrerVendorC()
            rrtucr.e.a(1234) -> referrerSource.fetchReferrerVendorD()
            else -> throw IllegalArgumentException(rrtucr.e.a(1237) + vendor)
        }
    }
}
