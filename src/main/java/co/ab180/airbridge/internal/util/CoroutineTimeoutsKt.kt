/*
 * Helpers for turning callback-style work into a suspending call that gives up after a deadline.
 */
package co.ab180.airbridge.internal.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Checking isActive first keeps a late or repeated callback from resuming a continuation that is
 * already resumed or cancelled, such as after a timeout.
 */
internal fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) {
        resume(value)
    }
}

// Returns null when the block does not resume the continuation within timeMillis
internal suspend fun <T> awaitWithTimeout(
    timeMillis: Long,
    block: (CancellableContinuation<T>) -> Unit
): T? {
    var result: T? = null
    // If the timeout fires, the suspension is cancelled and result keeps its initial null, so a
    // null T returned by the block looks the same as a timeout.
    withTimeoutOrNull(timeMillis) {
        result = suspendCancellableCoroutine { block(it) }
    }
    return result
}
