/*
 * Timer callback bound to one StartTask; onFinished is native and needs the library loaded above.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.TimerManager;

class StartCallback implements TimerManager.TimerCallback {
    final StartTask task;

    static {
        System.loadLibrary("llvmliveness");
    }

    StartCallback(StartTask task) {
        this.task = task;
    }

    @Override
    public native void onFinished();
}
