/*
 * Rebuilds a Uri's query string to drop or replace one parameter, and tests whether the Uri uses a
 * web scheme.
 */
package co.ab180.airbridge.internal.util

import android.net.Uri
import java.util.Locale

internal fun Uri.removeQueryParameter(key: String): Uri {
    // The query is cleared and rebuilt from queryParameterNames, which lists each name once, so a
    // repeated parameter keeps only its first value.
    val builder = buildUpon().clearQuery()
    for (queryName in queryParameterNames) {
        if (queryName != key) {
            builder.appendQueryParameter(queryName, getQueryParameter(queryName))
        }
    }
    return builder.build()
}

internal fun Uri.replaceQueryParameter(key: String, newValue: String): Uri {
    val builder = buildUpon().clearQuery()
    for (queryName in queryParameterNames) {
        if (queryName != key) {
            builder.appendQueryParameter(queryName, getQueryParameter(queryName))
        }
    }
    // The key is appended last, so it moves to the end, e.g. ?a=1&k=2&b=3 becomes ?a=1&b=3&k=new.
    builder.appendQueryParameter(key, newValue)
    return builder.build()
}

internal fun Uri.isWebUri(): Boolean {
    // Requires a non-empty scheme and host, and the lowercased scheme must equal one of two fixed
    // strings.
    return !scheme.isNullOrEmpty() && !host.isNullOrEmpty() && (
            scheme?.lowercase(Locale.getDefault()) == rrtucr.e.a(11600)
                    || scheme?.lowercase(Locale.getDefault()) == rrtucr.e.a(11601)
            )
}
