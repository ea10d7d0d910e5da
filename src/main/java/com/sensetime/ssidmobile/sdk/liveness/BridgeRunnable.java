/*
 * Wraps a LivenessNativeBridge in a Runnable whose run is native, from the llvmliveness library
 * loaded at class initialization.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class BridgeRunnable implements Runnable {
    final LivenessNativeBridge bridge;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    BridgeRunnable(LivenessNativeBridge livenessNativeBridge) {
        this.bridge = livenessNativeBridge;
    }
}
