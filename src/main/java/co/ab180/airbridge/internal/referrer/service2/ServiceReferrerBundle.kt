/*
 * Reads fixed keys from a service reply Bundle. The Long accessors divide by 1000 and truncate, so
 * 1999 gives 1 and a missing key gives 0.
 */
package co.ab180.airbridge.internal.referrer.service2

import android.os.Bundle
import decoder.StringTable

internal class ServiceReferrerBundle(private val bundle: Bundle) {

    fun getFirstSeconds(): Long = bundle.getLong(StringTable.decode(11759)) / 1000

    fun getSecondString() = bundle.getString(StringTable.decode(11760))

    fun getThirdSeconds(): Long = bundle.getLong(StringTable.decode(11761)) / 1000
}
