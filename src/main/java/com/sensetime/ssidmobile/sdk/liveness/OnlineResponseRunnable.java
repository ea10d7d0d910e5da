/*
 * Execute-queue item that carries an OnlineCallbackImpl and a response byte array, kept by
 * reference, into its native run.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class OnlineResponseRunnable implements LivenessExecuteQueue.ILivenessRunnable {
    final OnlineCallbackImpl callback;
    final byte[] bytes;

    static {
        System.loadLibrary("llvmliveness");
    }

    OnlineResponseRunnable(OnlineCallbackImpl callback, byte[] bytes) {
        this.callback = callback;
        this.bytes = bytes;
    }

    @Override
    public native void run(LivenessDetector detector);
}
