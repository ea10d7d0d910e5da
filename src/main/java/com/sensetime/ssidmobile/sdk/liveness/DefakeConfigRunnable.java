/*
 * Execute-queue item that pairs a detector with a DefakeConfig, handing both to its run step; run
 * is native, so the static block must load llvmliveness before the first call.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.liveness.model.config.DefakeConfig;

class DefakeConfigRunnable implements LivenessExecuteQueue.ILivenessRunnable {
    final LivenessDetector detector;
    final DefakeConfig config;

    static {
        System.loadLibrary("llvmliveness");
    }

    DefakeConfigRunnable(LivenessDetector detector, DefakeConfig config) {
        this.detector = detector;
        this.config = config;
    }

    @Override
    public native void run(LivenessDetector detector);
}
