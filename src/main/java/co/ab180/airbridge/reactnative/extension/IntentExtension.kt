/*
 * Marks an intent with a boolean extra so it is handled only once.
 */
package co.ab180.airbridge.reactnative.extension

import android.content.Intent

private const val CONSUMED = "co.ab180.airbridge.reactnative.consumed"

internal fun Intent.consume() {
    putExtra(CONSUMED, true)
}

/**
 * A missing extra counts as not consumed.
 */
internal fun Intent.isConsumed(): Boolean = getBooleanExtra(CONSUMED, false)
