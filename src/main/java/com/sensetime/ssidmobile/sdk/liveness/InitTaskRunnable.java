/*
 * Adapts an InitTask to the execute queue's runnable interface; the adapting run method is native.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class InitTaskRunnable implements LivenessExecuteQueue.ILivenessRunnable {
    final InitTask task;

    static {
        System.loadLibrary("llvmliveness");
    }

    InitTaskRunnable(InitTask task) {
        this.task = task;
    }

    @Override
    public native void run(LivenessDetector detector);
}
