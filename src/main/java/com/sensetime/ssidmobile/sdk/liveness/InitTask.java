/*
 * Runnable that bundles a detector with a DetectorConfig and an Android Context, the same inputs
 * LivenessDetector.init takes; run is native, and InitTaskRunnable wraps this task for the execute
 * queue.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import android.content.Context;

import com.sensetime.ssidmobile.sdk.liveness.model.config.DetectorConfig;

class InitTask implements Runnable {
    final LivenessDetector detector;
    final DetectorConfig config;
    final Context context;

    static {
        System.loadLibrary("llvmliveness");
    }

    InitTask(LivenessDetector detector, DetectorConfig config, Context context) {
        this.detector = detector;
        this.config = config;
        this.context = context;
    }

    @Override
    public native void run();
}
