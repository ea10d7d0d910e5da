package com.sensetime.ssidmobile.sdk.liveness;

import android.content.Context;
import android.os.Handler;

import com.sensetime.ssidmobile.sdk.ResultCodes;
import com.sensetime.ssidmobile.sdk.liveness.model.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Consumer;

/**
 * Stands in for the native half of LivenessNativeBridge (libllvmliveness): stores the detector and
 * listeners in the bridge's fields and posts each event to the listeners on the bridge's
 * main-thread handler. b(int) init code, c(int) face count, d(int) quality status, b() colour
 * start, a(int, int, int) colour, a(byte[]) upload.
 */
@Implements(value = LivenessNativeBridge.class, isInAndroidSdk = false)
public class ShadowLivenessNativeBridge {
    @RealObject
    private LivenessNativeBridge bridge;

    @Implementation
    protected void a(Context context, LivenessDetector detector) {
        ReflectionHelpers.setField(bridge, "detector", detector);
    }

    @Implementation
    protected void a(OnLivenessListener listener) {
        ReflectionHelpers.setField(bridge, "livenessListener", listener);
    }

    @Implementation
    protected void a(OnColorListener listener) {
        ReflectionHelpers.setField(bridge, "colorListener", listener);
    }

    @Implementation
    protected void a(OnOnlineDataSourceListener listener) {
        ReflectionHelpers.setField(bridge, "onlineDataSourceListener", listener);
    }

    @Implementation
    protected void b(int code) {
        toLiveness(l -> l.onInit(ResultCodes.resultFromErrorCode(code)));
    }

    @Implementation
    protected void dispatchStage(int stage) {
        toLiveness(l -> l.onUpdateStage(stage));
    }

    @Implementation
    protected void a(Location[] locations) {
        toLiveness(l -> l.onUpdateFaceRect(locations));
    }

    @Implementation
    protected void c(int count) {
        toLiveness(l -> l.onUpdateFaceCount(count));
    }

    @Implementation
    protected void d(int status) {
        toLiveness(l -> l.onUpdateQualityStatus(status));
    }

    @Implementation
    protected void b() {
        OnColorListener listener = ReflectionHelpers.getField(bridge, "colorListener");
        post(listener == null ? null : listener::onStart);
    }

    @Implementation
    protected void a(int color, int currentFrame, int totalFrame) {
        OnColorListener listener = ReflectionHelpers.getField(bridge, "colorListener");
        post(listener == null ? null : () -> listener.onUpdateColor(color, currentFrame, totalFrame));
    }

    @Implementation
    protected void dispatchFinish() {
        OnColorListener listener = ReflectionHelpers.getField(bridge, "colorListener");
        post(listener == null ? null : listener::onEnd);
    }

    @Implementation
    protected void a(byte[] data) {
        OnOnlineDataSourceListener listener = ReflectionHelpers.getField(bridge, "onlineDataSourceListener");
        LivenessDetector detector = ReflectionHelpers.getField(bridge, "detector");
        post(listener == null ? null : () -> listener.uploadData(data, new OnlineCallbackImpl(detector)));
    }

    /**
     * The listener is read when the event runs, so a listener cleared meanwhile gets nothing.
     */
    private void toLiveness(Consumer<OnLivenessListener> event) {
        post(() -> {
            OnLivenessListener listener = ReflectionHelpers.getField(bridge, "livenessListener");
            if (listener != null) {
                event.accept(listener);
            }
        });
    }

    private void post(Runnable event) {
        if (event != null) {
            Handler handler = ReflectionHelpers.getField(bridge, "handler");
            handler.post(event);
        }
    }
}
