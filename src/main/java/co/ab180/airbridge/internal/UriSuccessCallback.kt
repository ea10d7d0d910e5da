/*
 * Adapts a success callback into a (Uri) -> Unit function that runs it on the main dispatcher and
 * then logs the Uri at debug level, whatever thread invoked it.
 */
package co.ab180.airbridge.internal

import android.net.Uri
import co.ab180.airbridge.common.OnSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UriSuccessCallback(
    private val onSuccess: OnSuccess<Uri>
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        notifySuccess(uri)
    }

    private fun notifySuccess(uri: Uri) {
        GlobalScope.launch(Dispatchers.Main) {
            onSuccess.invoke(uri)
            Logger.d("${rrtucr.e.a(25028)}$uri}")
        }
    }
}
