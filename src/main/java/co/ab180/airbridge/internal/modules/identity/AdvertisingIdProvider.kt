/*
 * Fetches advertising-id info for a named vendor asynchronously and reports it through callbacks.
 * requestAdvertisingId logs the request, starts a coroutine in GlobalScope on the main dispatcher
 * and returns at once. The coroutine calls fetchAdvertisingId, which picks one of two
 * IdentifierDataSource fetches by the lowercased vendor name. The result goes to onSuccess, and
 * any thrown error goes to onFailure.
 */
package co.ab180.airbridge.internal.modules.identity

import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.internal.Logger
import co.ab180.airbridge.internal.device.IdentifierDataSource
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.util.LogTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

internal class AdvertisingIdProvider : AdvertisingIdSource {

    private val advertisingSource: IdentifierDataSource by ServiceLocator.inject(IdentifierDataSource::class.java)

    @Suppress("DeferredResultUnused")
    override fun requestAdvertisingId(
        vendor: String,
        onSuccess: OnSuccess<AdvertisingIdInfo>,
        onFailure: OnFailure?
    ): Boolean {
        Logger.d("${rrtucr.e.a(1254)}${LogTags.nameOf(this)}${rrtucr.e.a(1255)}$vendor}")

        GlobalScope.launch(Dispatchers.Main) {
            try {
                fetchAdvertisingId(vendor).also {
                    Logger.v("${rrtucr.e.a(24840)}${LogTags.nameOf(this@AdvertisingIdProvider)}${rrtucr.e.a(24842)}$it}")
                }
            } catch (throwable: Throwable) {
                Logger.v("${rrtucr.e.a(24840)}${LogTags.nameOf(this@AdvertisingIdProvider)}${rrtucr.e.a(24843)}$throwable}")
                onFailure?.invoke(throwable)
                return@launch
            }.let {
                onSuccess.invoke(it)
            }
        }
        // Returns true as soon as the coroutine is launched, before the fetch has finished or
        // failed.
        return true
    }

    private suspend fun fetchAdvertisingId(vendor: String): AdvertisingIdInfo {
        // Lowercasing uses the default locale; an unmatched vendor throws
        // IllegalArgumentException, which then reaches onFailure.
        return when (vendor.lowercase(Locale.getDefault())) {
            rrtucr.e.a(1251) -> advertisingSource.fetchAdvertisingIdVendorA()
            rrtucr.e.a(1250) -> advertisingSource.fetchAdvertisingIdVendorB()
            else -> throw IllegalArgumentException(
                rrtucr.e.a(1252) + vendor
            )
        }
    }
}
