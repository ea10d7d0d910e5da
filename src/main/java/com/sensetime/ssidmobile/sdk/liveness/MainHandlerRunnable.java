/*
 * Runnable bound to one detector; its run body is native and loaded from llvmliveness.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class MainHandlerRunnable implements Runnable {
    final LivenessDetector detector;

    static {
        System.loadLibrary("llvmliveness");
    }

    MainHandlerRunnable(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public native void run();
}
