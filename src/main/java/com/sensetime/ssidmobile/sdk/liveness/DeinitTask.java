/*
 * Plain Runnable bound to one detector; its run body is native and comes from llvmliveness.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class DeinitTask implements Runnable {
    final LivenessDetector detector;

    static {
        System.loadLibrary("llvmliveness");
    }

    DeinitTask(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public native void run();
}
