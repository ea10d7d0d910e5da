/*
 * First of three timer callbacks that each hold a ColorSwitchRunnable; its finish handler is
 * native, so the static block loads its library first.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.TimerManager;

class ColorSwitchFirstCallback implements TimerManager.TimerCallback {
    final ColorSwitchRunnable task;

    static {
        System.loadLibrary("llvmliveness");
    }

    ColorSwitchFirstCallback(ColorSwitchRunnable task) {
        this.task = task;
    }

    @Override
    public native void onFinished();
}
