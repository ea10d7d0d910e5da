/*
 * Tries each candidate package in list order and returns the first referrer bundle whose second
 * string is non-empty, or null if none has one.
 */
package co.ab180.airbridge.internal.referrer.installed

import android.content.Context
import decoder.StringTable
import java.io.Closeable

@Deprecated(message = "no longer supported")
class ReferrerFetcher(context: Context) :
    Closeable {
    override fun close() {
    }

    private val context: Context = context.applicationContext
    private val storePackages: ArrayList<String> = arrayListOf(StringTable.decode(5369), StringTable.decode(5370), StringTable.decode(5371), StringTable.decode(5372), StringTable.decode(5373))

    suspend fun findReferrer(): ReferrerBundle? {
        for (storePackage in storePackages) {
            // use closes each client even on the early return; with a 10-second timeout per fetch,
            // five unresponsive packages take up to 50 seconds.
            PackageReferrer(context, storePackage).use {
                val bundle = it.fetch()
                if (bundle != null && !bundle.getSecondString().isNullOrEmpty()) return bundle
            }
        }
        return null
    }
}
