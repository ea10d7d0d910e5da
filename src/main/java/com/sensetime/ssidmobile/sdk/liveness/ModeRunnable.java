/*
 * Pairs a LivenessNativeBridge with an int mode as a Runnable; run is native, from llvmliveness
 * loaded at class initialization.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class ModeRunnable implements Runnable {
    final LivenessNativeBridge bridge;
    final int mode;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    ModeRunnable(LivenessNativeBridge livenessNativeBridge, int mode) {
        this.bridge = livenessNativeBridge;
        this.mode = mode;
    }
}
