/*
 * Fetches advertising info by binding to a platform service through the ServiceClient base class.
 * The call suspends until the bind callback delivers a result, the bind fails, or ten seconds
 * pass.
 */
package co.ab180.airbridge.internal.advertising

import android.content.Context
import android.content.Intent
import co.ab180.airbridge.BuildConfig
import co.ab180.airbridge.internal.packagecheck.PackageVersionChecker
import co.ab180.airbridge.internal.external.service.base.ServiceClient
import co.ab180.airbridge.internal.util.resumeIfActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import strings.StringTable

internal class AdvertisingInfoFetcher(context: Context) : ServiceClient<AdvertisingInfo>(context) {

    override suspend fun fetchAdvertisingInfo(): AdvertisingInfo? {
        // A timeout yields null rather than an exception, so callers see a slow service the same
        // way as an absent one.
        return withTimeoutOrNull(10_000) {
            suspendCancellableCoroutine<AdvertisingInfo?> { continuation ->
                // 제한 모드이거나 서비스 바인딩에 실패하면 타임아웃을 기다리지 않고 즉시 null을 반환
                if (BuildConfig.RESTRICTED || !bindService { continuation.resumeIfActive(it) }) {
                    continuation.resumeIfActive(null)
                }
            }
        }
    }

    override fun createServiceIntent(): Intent {
        return Intent(StringTable.get(13627)).apply {
            setPackage(StringTable.get(13628))
        }
    }

    override fun getServiceAction(): String {
        return StringTable.get(13629)
    }

    override fun getServiceClassName(): String {
        return StringTable.get(13630)
    }

    override fun isPlatformSupported(): Boolean {
        // Returns false unless both packages that PackageVersionChecker looks up are installed and
        // the target's version code is at least this minimum.
        return PackageVersionChecker.isPackageAtLeastVersionWithCheck(context, 12451000L)
    }

    companion object {
        init {
            StringTable.register(AdvertisingInfoFetcher::class.java, 85)
        }
    }
}
