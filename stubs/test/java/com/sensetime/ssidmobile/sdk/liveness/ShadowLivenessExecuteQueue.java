package com.sensetime.ssidmobile.sdk.liveness;

import android.os.Handler;
import android.os.HandlerThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

/**
 * Stands in for the native half of LivenessExecuteQueue (libllvmliveness): post runs a job with
 * the detector on the queue's own thread, a() ends that thread.
 */
@Implements(value = LivenessExecuteQueue.class, isInAndroidSdk = false)
public class ShadowLivenessExecuteQueue {
    @RealObject
    private LivenessExecuteQueue queue;

    @Implementation
    protected void post(LivenessExecuteQueue.ILivenessRunnable runnable) {
        Handler handler = ReflectionHelpers.getField(queue, "handler");
        WeakReference<?> detector = ReflectionHelpers.getField(handler, "detectorRef");
        handler.post(() -> {
            LivenessDetector livenessDetector = (LivenessDetector) detector.get();
            if (livenessDetector != null) {
                runnable.run(livenessDetector);
            }
        });
    }

    @Implementation
    protected void a() {
        HandlerThread thread = ReflectionHelpers.getField(queue, "handlerThread");
        thread.quitSafely();
    }
}
