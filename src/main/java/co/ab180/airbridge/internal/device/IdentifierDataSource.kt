/*
 * Fetches one advertising id or one install referrer per call, with each suspend method building a
 * fresh vendor client from the injected Context and mapping that client's answer into the shared
 * AdvertisingIdInfo or ReferrerDetails type. A null answer goes through none and becomes an
 * IllegalStateException, while vendor D lets its fetcher's own exception pass out. Callers
 * therefore get a value or an exception. Context and option come from the service locator on first
 * read, so the container must be set up before any fetch runs.
 */
package co.ab180.airbridge.internal.device

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.internal.advertising.AdvertisingInfoFetcher
import co.ab180.airbridge.internal.advertising2.AdvertisingClient
import co.ab180.airbridge.internal.di.ServiceLocator
import co.ab180.airbridge.internal.installreferrer.InstallReferrerFetcher
import co.ab180.airbridge.internal.referrer.service.ReferrerClient
import co.ab180.airbridge.internal.referrer.service2.ServiceReferrer
import co.ab180.airbridge.internal.thirdparty.huawei.installreferrer.HuaweiInstallReferrerClient

/**
 * Advertising ids and install referrers by vendor, each from its own client; a client that brings
 * nothing (no such service, or its time ran out) ends in [IllegalStateException].
 */
internal class IdentifierDataSource {
    /**
     * Resolved on first read through ServiceLocator, so building this class does not touch the
     * container.
     */
    private val context by ServiceLocator.inject(Context::class.java)
    /**
     * Only read by fetchReferrerVendorD.
     */
    private val option by ServiceLocator.inject(AirbridgeOption::class.java)

    suspend fun fetchAdvertisingIdVendorA(): AdvertisingIdInfo =
        AdvertisingClient(context).fetch()?.let { AdvertisingIdInfo(it.id, it.limitAdTrackingEnabled) } ?: none("advertising id")

    suspend fun fetchAdvertisingIdVendorB(): AdvertisingIdInfo =
        AdvertisingInfoFetcher(context).fetchAdvertisingInfo()?.let { AdvertisingIdInfo(it.id, it.limitAdTrackingEnabled) } ?: none("advertising id")

    suspend fun fetchReferrerVendorA(): ReferrerDetails =
        ReferrerClient(context).fetch()?.let {
            ReferrerDetails(it.installReferrer, it.referrerClickTimestamp, it.installBeginTimestamp)
        } ?: none("referrer")

    suspend fun fetchReferrerVendorB(): ReferrerDetails =
        HuaweiInstallReferrerClient(context).fetchReferrerDetails()?.let {
            // Turns milliseconds into seconds by integer division, so 1500 ms becomes 1. A null
            // timestamp stays null through the safe call.
            ReferrerDetails(it.installReferrer, it.referrerClickTimestampMillis?.div(1000), it.installBeginTimestampMillis?.div(1000))
        } ?: none("referrer")

    suspend fun fetchReferrerVendorC(): ReferrerDetails =
        ServiceReferrer(context).fetch()?.let {
            ReferrerDetails(it.getSecondString(), it.getFirstSeconds(), it.getThirdSeconds())
        } ?: none("referrer")

    /** Throws the fetcher's own InstallReferrerException when the provider has no referrer. */
    suspend fun fetchReferrerVendorD(): ReferrerDetails =
        InstallReferrerFetcher(context, option.facebookAppId.orEmpty()).fetchInstallReferrer().let {
            // The timestamp is passed unchanged, and this vendor supplies no install begin time,
            // so that field is null.
            ReferrerDetails(it.installReferrer, it.actualTimestampSeconds, null)
        }

    /**
     * Returns Nothing, so it can stand on the right of each elvis. The message names what was
     * missing, as in "no referrer".
     */
    private fun none(what: String): Nothing = throw IllegalStateException("no $what")
}
