/*
 * Timer callback bound to one ColorCallbackTask; its onFinished body is native and comes from the
 * library the static block loads.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.TimerManager;

class ColorCallbackListener implements TimerManager.TimerCallback {
    final ColorCallbackTask task;

    static {
        System.loadLibrary("llvmliveness");
    }

    ColorCallbackListener(ColorCallbackTask task) {
        this.task = task;
    }

    @Override
    public native void onFinished();
}
