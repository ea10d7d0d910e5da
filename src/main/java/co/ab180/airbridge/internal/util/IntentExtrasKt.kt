/*
 * Reads and marks extras on intents: a Uri that may arrive as a Parcelable or as a string, and
 * boolean flags read by the is methods and written by the set methods, each under its own
 * StringTable key. Getters turn a BadParcelableException, thrown when extras can't be unparceled,
 * into a fallback, and setters log any exception instead of throwing it.
 */
package co.ab180.airbridge.internal.util

import android.content.Intent
import android.net.Uri
import android.os.BadParcelableException
import co.ab180.airbridge.internal.Logger
import strings.StringTable

/**
 * A Parcelable Uri under the first key wins; a string under a second key is parsed only when the
 * first is absent or unreadable, and null means neither yielded a value.
 */
internal fun Intent.getUriExtra(): Uri? {
    try {
        getParcelableExtra<Uri>(StringTable.get(13197))?.let { return it }
    } catch (e: BadParcelableException) {
        Logger.infoFormat(StringTable.get(13198))
    }

    try {
        getStringExtra(StringTable.get(13199))?.let {
            return Uri.parse(it)
        }
    } catch (e: BadParcelableException) {
        Logger.infoFormat(StringTable.get(13200))
    }

    return null
}

/**
 * Both parts are required; e.g. a matching action with null or empty data gives false.
 */
internal fun isOpenAction(action: String?, dataString: String?) =
    action == StringTable.get(13195) && !dataString.isNullOrEmpty()

/**
 * A missing flag and an unreadable bundle both read as false, so isNotDeeplinkConsumed then
 * reports true.
 */
internal fun Intent.isDeeplinkConsumed(): Boolean {
    return try {
        getBooleanExtra(StringTable.get(13201), false)
    } catch (e: BadParcelableException) {
        false
    }

}

internal fun Intent.isReferrerConsumed(): Boolean {
    return try {
        getBooleanExtra(StringTable.get(13202), false)
    } catch (e: BadParcelableException) {
        false
    }
}

internal fun Intent.isNotDeeplinkConsumed(): Boolean {
    return !isDeeplinkConsumed()
}

internal fun Intent.isNotReferrerConsumed(): Boolean {
    return !isReferrerConsumed()
}

internal fun Intent.setDeeplinkConsumed() {
    try {
        putExtra(StringTable.get(13194), true)
    } catch (e: Exception) {
        Logger.error(e)
    }
}

internal fun Intent.setReferrerConsumed() {
    try {
        putExtra(StringTable.get(13196), true)
    } catch (e: Exception) {
        Logger.error(e)
    }
}
