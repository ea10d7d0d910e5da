/*
 * Every method writes under one tag taken from LogTags.nameOf. The many names reduce to five Log
 * levels: f and error(Throwable) log at error level with the stack trace, and debug(Throwable)
 * logs at debug level with it. The Format variants do no formatting and pass the message through
 * unchanged.
 */
package co.ab180.airbridge.internal

import android.util.Log
import co.ab180.airbridge.internal.util.LogTags

/**
 * The SDK's one logger over android.util.Log; the several names are those its callers use.
 */
internal object Logger {
    private val tag = LogTags.nameOf(this)

    fun v(message: String) { Log.v(tag, message) }

    fun d(message: String) { Log.d(tag, message) }

    fun i(message: String) { Log.i(tag, message) }

    fun w(message: String) { Log.w(tag, message) }

    fun e(message: String) { Log.e(tag, message) }

    fun f(throwable: Throwable) { Log.e(tag, throwable.toString(), throwable) }

    fun debug(message: String) = d(message)

    fun debug(throwable: Throwable) { Log.d(tag, throwable.toString(), throwable) }

    fun info(message: String) = i(message)

    fun infoFormat(message: String) = i(message)

    fun warn(message: String) = w(message)

    fun warning(message: String) = w(message)

    fun warningFormat(message: String) = w(message)

    fun log(message: String) = d(message)

    fun error(message: String) = e(message)

    fun error(throwable: Throwable) = f(throwable)
}
