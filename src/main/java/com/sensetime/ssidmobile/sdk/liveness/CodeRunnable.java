/*
 * Pairs a LivenessNativeBridge with an int code as a Runnable; run is native, from llvmliveness
 * loaded at class initialization.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class CodeRunnable implements Runnable {
    final LivenessNativeBridge bridge;
    final int code;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    CodeRunnable(LivenessNativeBridge livenessNativeBridge, int code) {
        this.bridge = livenessNativeBridge;
        this.code = code;
    }
}
