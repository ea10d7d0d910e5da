/*
 * Execute-queue item holding one detector; its run, which also takes a detector, is native.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class StopRunnable implements LivenessExecuteQueue.ILivenessRunnable {
    final LivenessDetector detector;

    static {
        System.loadLibrary("llvmliveness");
    }

    StopRunnable(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public native void run(LivenessDetector detector);
}
