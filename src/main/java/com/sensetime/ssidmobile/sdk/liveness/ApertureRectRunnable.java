/*
 * Work item for the liveness execute queue that carries a detector and four rectangle edges (left,
 * top, right, bottom); its run method is native, so the static block loads llvmliveness before any
 * call can link.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class ApertureRectRunnable implements LivenessExecuteQueue.ILivenessRunnable {
    final LivenessDetector detector;
    final int left;
    final int top;
    final int right;
    final int bottom;

    static {
        System.loadLibrary("llvmliveness");
    }

    ApertureRectRunnable(LivenessDetector detector, int left, int top, int right, int bottom) {
        this.detector = detector;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public native void run(LivenessDetector detector);
}
