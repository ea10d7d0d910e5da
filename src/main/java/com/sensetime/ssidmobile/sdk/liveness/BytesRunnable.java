/*
 * Pairs a LivenessNativeBridge with a byte array as a Runnable; run is native, from llvmliveness,
 * loaded when the class initializes.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class BytesRunnable implements Runnable {
    final LivenessNativeBridge bridge;
    final byte[] data;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    BytesRunnable(LivenessNativeBridge livenessNativeBridge, byte[] data) {
        this.bridge = livenessNativeBridge;
        this.data = data;
    }
}
