/*
 * Wraps a LivenessNativeBridge in a Runnable whose native run comes from the llvmliveness library
 * loaded at class initialization.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class CancelRunnable implements Runnable {
    final LivenessNativeBridge bridge;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    CancelRunnable(LivenessNativeBridge livenessNativeBridge) {
        this.bridge = livenessNativeBridge;
    }
}
