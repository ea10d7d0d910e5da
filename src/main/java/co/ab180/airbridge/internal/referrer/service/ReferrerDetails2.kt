/*
 * Exposes referrer fields as read-only properties that look up the wrapped Bundle on every access,
 * with no copying or caching.
 */
package co.ab180.airbridge.internal.referrer.service

import android.os.Bundle
import rrtucr.e

/**
 * Referrer data read from the bundle returned by the referrer service.
 */
internal class ReferrerDetails2(private val bundle: Bundle) {
    /**
     * A missing key reads as false, null or 0L, according to the Bundle getter used.
     */
    val isInstantExperience: Boolean
        get() = bundle.getBoolean(e.a(31279))
    val installReferrer: String?
        get() = bundle.getString(e.a(31282))
    val referrerPackageName: String?
        get() = bundle.getString(e.a(31283))
    val installBeginTimestamp: Long
        get() = bundle.getLong(e.a(31280))
    val referrerClickTimestamp: Long
        get() = bundle.getLong(e.a(31281))

    val installBeginTimestampServer: Long
        get() = bundle.getLong(e.a(31284))

    val referrerClickTimestampServer: Long
        get() = bundle.getLong(e.a(31285))
}
