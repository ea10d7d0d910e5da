/*
 * Forwards SDK log messages to one optional, app-supplied OnLogsListener held in a static field;
 * with no listener set, messages are dropped.
 */
package com.sensetime.ssidmobile.sdk;

import android.util.Log;

import com.sensetime.ssidmobile.sdk.liveness.OnLogsListener;

public abstract class SdkLogger {

    public static OnLogsListener logListener;

    private static void logInternal(int level, String message) {
        // Reading the field once keeps the null check and the call on the same listener.
        OnLogsListener onLogsListener = logListener;
        if (onLogsListener != null) {
            onLogsListener.onLogs(level, message);
        }
    }

    public static void setLogListener(OnLogsListener onLogsListener) {
        logListener = onLogsListener;
    }

    public static void logInfo(String message) {
        logInternal(Log.INFO, message);
    }
}
