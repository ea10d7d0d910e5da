/*
 * Packages a LivenessNativeBridge with an int action as a Runnable whose run is native, from
 * llvmliveness loaded at class initialization.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class ActionRunnable implements Runnable {
    final LivenessNativeBridge bridge;
    final int action;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    ActionRunnable(LivenessNativeBridge livenessNativeBridge, int action) {
        this.bridge = livenessNativeBridge;
        this.action = action;
    }
}
