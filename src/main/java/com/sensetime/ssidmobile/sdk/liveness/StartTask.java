/*
 * Runs start work for a liveness detector in native code, as a Runnable holding that detector.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class StartTask implements Runnable {
    final LivenessDetector detector;

    static {
        // Class initialization loads the native library, so it is present before any run call.
        System.loadLibrary("llvmliveness");
    }

    StartTask(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public native void run();
}
