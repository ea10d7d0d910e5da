/*
 * Timer callback wrapping a ColorListenerAdapter; its onFinished is native, and the static block
 * loads llvmliveness so that the call can link when the timer ends.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.TimerManager;

class ColorListenerAdapterCallback implements TimerManager.TimerCallback {
    final ColorListenerAdapter adapter;

    static {
        System.loadLibrary("llvmliveness");
    }

    ColorListenerAdapterCallback(ColorListenerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public native void onFinished();
}
