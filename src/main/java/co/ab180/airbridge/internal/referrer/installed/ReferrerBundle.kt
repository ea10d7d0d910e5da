/*
 * Wraps a referrer Bundle with one accessor per fixed key.
 */
package co.ab180.airbridge.internal.referrer.installed

import android.os.Bundle
import decoder.StringTable

@Suppress("DEPRECATION")
@Deprecated(message = "no longer supported")
class ReferrerBundle(private val bundle: Bundle) {

    fun getFirstString() = bundle.getString(StringTable.decode(5361))


    /**
     * A missing key yields 0 here, and null from the getString accessors.
     */
    fun getFirstLong() = bundle.getLong(StringTable.decode(5362))


    fun getSecondString() = bundle.getString(StringTable.decode(5363))


    fun getThirdString() = bundle.getString(StringTable.decode(5364))


    fun getSecondLong() = bundle.getLong(StringTable.decode(5365))


    /**
     * getInt also yields 0 for a missing key, so this never returns null.
     */
    fun getIntValue(): Int? = bundle.getInt(StringTable.decode(5366))
}
