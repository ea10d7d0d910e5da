/*
 * Gives a LivenessDetector its own background thread. The constructor starts a HandlerThread and
 * binds a MessageHandler to its Looper. post takes ILivenessRunnable work, and both post and
 * handleMessage are native.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class LivenessExecuteQueue {
    private HandlerThread handlerThread;

    private MessageHandler handler;

    public interface ILivenessRunnable {
        void run(LivenessDetector livenessDetector);
    }

    static {
        System.loadLibrary("llvmliveness");
    }

    public class MessageHandler extends Handler {
        /**
         * Held weakly, so the handler does not keep the detector reachable once nothing else
         * refers to it.
         */
        WeakReference detectorRef;

        MessageHandler(Looper looper, LivenessDetector livenessDetector) {
            super(looper);
            this.detectorRef = new WeakReference(livenessDetector);
        }

        @Override
        public native void handleMessage(Message message);
    }

    public native void a(int what, ILivenessRunnable runnable);

    public native void post(ILivenessRunnable runnable);

    public native void a();

    public LivenessExecuteQueue(LivenessDetector livenessDetector) {
        this.handlerThread = new HandlerThread(String.valueOf(System.currentTimeMillis()));
        // The thread must be started before getLooper, which otherwise returns null; the thread
        // name is only the current time in milliseconds.
        handlerThread.start();
        this.handler = new MessageHandler(this.handlerThread.getLooper(), livenessDetector);
    }
}
