/*
 * Adapts an optional failure callback into a (Throwable) -> Unit function that runs it and an
 * error log on the main dispatcher. A null callback only logs.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.common.OnFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UriFailureCallback(
    private val onFailure: OnFailure?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        notifyFailure(e)
    }

    private fun notifyFailure(e: Throwable) {
        GlobalScope.launch(Dispatchers.Main) {
            onFailure?.invoke(e)
            Logger.e("${rrtucr.e.a(8736)}$e}")
        }
    }
}
