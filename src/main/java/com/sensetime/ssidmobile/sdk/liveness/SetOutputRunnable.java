/*
 * Execute-queue item that pairs a detector with an output string for its run step; run is native,
 * so the static block loads llvmliveness first.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class SetOutputRunnable implements LivenessExecuteQueue.ILivenessRunnable {
    final LivenessDetector detector;
    final String output;

    static {
        System.loadLibrary("llvmliveness");
    }

    SetOutputRunnable(LivenessDetector detector, String output) {
        this.detector = detector;
        this.output = output;
    }

    @Override
    public native void run(LivenessDetector detector);
}
