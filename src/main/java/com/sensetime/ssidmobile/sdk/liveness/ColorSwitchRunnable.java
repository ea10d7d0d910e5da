/*
 * Execute-queue item holding a detector; its native run also receives a detector argument from
 * whoever runs the queued item.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class ColorSwitchRunnable implements LivenessExecuteQueue.ILivenessRunnable {
    final LivenessDetector detector;

    static {
        System.loadLibrary("llvmliveness");
    }

    ColorSwitchRunnable(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public native void run(LivenessDetector detector);
}
