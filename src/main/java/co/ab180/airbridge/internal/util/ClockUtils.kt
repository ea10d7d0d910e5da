/*
 * Thin wrappers over the boot-relative clock and the wall clock, plus a formatter that shows
 * milliseconds as seconds.
 */
package co.ab180.airbridge.internal.util

import android.os.SystemClock

internal object ClockUtils {
    fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    fun formatSeconds(millisecond: Long): String {
        // Dividing by 1000f keeps the fraction, e.g. 1500 ms becomes 1.5 before formatting.
        return String.format(rrtucr.e.a(8698), millisecond / 1000f)
    }

    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
