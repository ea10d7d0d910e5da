/*
 * Timer listener tied to a DeinitTask; both the millisecond tick handler and the finish handler
 * are native methods from llvmliveness.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.TimerManager;

class ColorListenerAdapter implements TimerManager.TimerListener {
    final DeinitTask task;

    static {
        System.loadLibrary("llvmliveness");
    }

    ColorListenerAdapter(DeinitTask task) {
        this.task = task;
    }

    @Override
    public native void onTick(long millis);

    @Override
    public native void onFinish();
}
