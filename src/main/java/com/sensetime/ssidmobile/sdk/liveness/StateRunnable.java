/*
 * Pairs a LivenessNativeBridge with an int state as a Runnable; run is native, from llvmliveness,
 * loaded at class initialization.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class StateRunnable implements Runnable {
    final LivenessNativeBridge bridge;
    final int state;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    StateRunnable(LivenessNativeBridge livenessNativeBridge, int state) {
        this.bridge = livenessNativeBridge;
        this.state = state;
    }
}
