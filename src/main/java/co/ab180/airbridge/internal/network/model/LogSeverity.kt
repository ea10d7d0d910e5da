package co.ab180.airbridge.internal.network.model

import android.util.Log

/**
 * The severity of a report, from an android.util.Log priority.
 */
internal enum class LogSeverity(private val priority: Int) {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), ASSERT(Log.ASSERT);

    fun getLabel(): String = name

    companion object {
        // An unknown priority counts as the highest severity.
        fun fromPriority(priority: Int): LogSeverity = entries.firstOrNull { it.priority == priority } ?: ASSERT
    }
}
