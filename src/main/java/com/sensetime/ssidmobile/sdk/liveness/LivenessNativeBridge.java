/*
 * Hands liveness results to app listeners on the main thread, with the rest of its methods native
 * from llvmliveness. notifyLivenessResult and notifyOnlineResult both post a Runnable to a
 * main-Looper Handler. The listener's onResult therefore runs on the UI thread, whatever thread
 * reported the result.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.ssidmobile.sdk.ResultCodes;
import com.sensetime.ssidmobile.sdk.liveness.model.Location;
import com.sensetime.ssidmobile.sdk.liveness.model.STResult;
import com.sensetime.ssidmobile.sdk.liveness.model.STResultImage;
import com.sensetime.ssidmobile.sdk.liveness.model.STSignedData;

import java.util.HashMap;

class LivenessNativeBridge {
    private LivenessDetector detector;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Listener fields are volatile so that values set on one thread are visible to the threads
     * that report results.
     */
    private volatile OnColorListener colorListener;
    private volatile OnLivenessListener livenessListener;
    private volatile OnOnlineDataSourceListener onlineDataSourceListener;

    static {
        System.loadLibrary("llvmliveness");
    }

    public native void dispatchFinish();

    public native void dispatchStage(int stage);

    public native void a(int first, int second, int third);

    protected native void a(Context context, LivenessDetector livenessDetector);

    public native void a(OnColorListener onColorListener);

    public native void a(OnLivenessListener onLivenessListener);

    public native void a(OnOnlineDataSourceListener onOnlineDataSourceListener);

    public native void a(byte[] data);

    public native void a(Location[] locations);

    public native void b();

    public native void b(int value);

    public native void c();

    public native void c(int value);

    public native void d(int value);

    public native void e(int value);

    public LivenessNativeBridge() {
    }

    /**
     * Skips posting when no listener is set, and passes a new empty HashMap as the last onResult
     * argument.
     */
    public void notifyLivenessResult(final STResult result, final STResultImage firstImage, final STResultImage secondImage, final STResultImage[] images, final STSignedData signedData, final byte[] requestId) {
        if (this.livenessListener != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    livenessListener.onResult(result, firstImage, secondImage, images, signedData, requestId, new HashMap());
                }
            });
        }
    }

    /**
     * Turns the raw code into an STResult through ResultCodes.resultFromErrorCode inside the
     * posted Runnable. For instance, 6026 reaches the listener as code 109 with message "online
     * frames not enough , 6026". The caller's callbackTime map is passed on as given.
     */
    public void notifyOnlineResult(final int code, final STResultImage firstImage, final STResultImage secondImage, final STResultImage[] images, final STSignedData signedData, final byte[] requestId, final HashMap callbackTime) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                livenessListener.onResult(ResultCodes.resultFromErrorCode(code), firstImage, secondImage, images, signedData, requestId, callbackTime);
            }
        });
    }
}
