/*
 * Pairs a LivenessNativeBridge with three ints, kept in first, second and third, as a Runnable;
 * run is native, from the llvmliveness library loaded at class initialization.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class ThreeIntRunnable implements Runnable {
    final LivenessNativeBridge bridge;
    final int first;
    final int second;
    final int third;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    ThreeIntRunnable(LivenessNativeBridge livenessNativeBridge, int first, int second, int third) {
        this.bridge = livenessNativeBridge;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
