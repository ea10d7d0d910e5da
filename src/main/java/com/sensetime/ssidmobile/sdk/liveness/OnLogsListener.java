package com.sensetime.ssidmobile.sdk.liveness;

/**
 * level is an android.util.Log priority.
 */
public interface OnLogsListener {
    void onLogs(int level, String message);
}
