/*
 * OnlineCallback that holds a detector and receives response bytes through a native call method.
 */
package com.sensetime.ssidmobile.sdk.liveness;

class OnlineCallbackImpl implements OnlineCallback {
    final LivenessDetector detector;

    static {
        System.loadLibrary("llvmliveness");
    }

    OnlineCallbackImpl(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public native void call(byte[] response);
}
