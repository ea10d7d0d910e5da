package com.sensetime.ssidmobile.sdk.liveness;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands in for the native OnlineCallbackImpl.call (libllvmliveness): hands the server's answer to
 * the stand-in engine of its detector.
 */
@Implements(value = OnlineCallbackImpl.class, isInAndroidSdk = false)
public class ShadowOnlineCallbackImpl {
    @RealObject
    private OnlineCallbackImpl callback;

    @Implementation
    protected void call(byte[] response) {
        ShadowLivenessDetector engine = Shadow.extract(callback.detector);
        engine.onlineAnswer(response);
    }
}
