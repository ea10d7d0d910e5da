/*
 * Execute-queue item holding a single detector reference; its run, which also takes a detector
 * argument, is native.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class DetectorRunnable implements LivenessExecuteQueue.ILivenessRunnable {
    final LivenessDetector detector;

    static {
        System.loadLibrary("llvmliveness");
    }

    DetectorRunnable(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public native void run(LivenessDetector detector);
}
