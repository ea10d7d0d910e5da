/*
 * Fetches the app set ID from Google Play services, turning the callback-based task into a
 * suspending call that gives up after three seconds. Success yields scope and ID. Cancellation,
 * failure, an exception while getting the client, or the timeout all produce null. Every outcome
 * resumes through resumeIfActive.
 */
package co.ab180.airbridge.internal.device

import android.content.Context
import co.ab180.airbridge.internal.util.resumeIfActive
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class AppSetIdProvider {
    suspend fun fetchAppSetId(context: Context): AppSetIdInfo? {
        // On timeout the suspension is cancelled and null returned, so a task that never finishes
        // cannot hang the caller.
        return withTimeoutOrNull(3000L) {
            suspendCancellableCoroutine<AppSetIdInfo?> { continuation ->
                try {
                    val client = AppSet.getClient(context)
                    client.appSetIdInfo
                        .addOnSuccessListener { info ->
                            continuation.resumeIfActive(
                                AppSetIdInfo(
                                    appSetIDScope = info.scope,
                                    appSetID = info.id
                                )
                            )
                        }
                        .addOnCanceledListener {
                            continuation.resumeIfActive(null)
                        }
                        .addOnFailureListener {
                            continuation.resumeIfActive(null)
                        }
                } catch (e: Throwable) {
                    continuation.resumeIfActive(null)
                }
            }
        }
    }

    /**
     * The ID is nullable, while the scope is always set whenever a result exists.
     */
    data class AppSetIdInfo(val appSetIDScope: Int, val appSetID: String?)
}
