/*
 * Second of three timer callbacks sharing the ColorSwitchRunnable type; onFinished is native and
 * needs the library loaded in the static block.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.TimerManager;

class ColorSwitchSecondCallback implements TimerManager.TimerCallback {
    final ColorSwitchRunnable task;

    static {
        System.loadLibrary("llvmliveness");
    }

    ColorSwitchSecondCallback(ColorSwitchRunnable task) {
        this.task = task;
    }

    @Override
    public native void onFinished();
}
