package com.minonia.hkidscan.ocr.receiver;

import android.app.Activity;
import android.view.ViewGroup;

import com.minonia.hkidscan.ocr.manager.OcrSDKManager;
import com.minonia.hkidscan.ocr.util.ThreadPools;
import com.minonia.hkidscan.ocr.views.CameraBaseView;

/**
 * Holds the scan screen's camera view and its video: the video runs from the camera's start until
 * it is stopped, and a stopped video reports itself finished, unless an alert dropped it.
 */
public class DSLOcrReceiverMessage {
    private static final DSLOcrReceiverMessage INSTANCE = new DSLOcrReceiverMessage();
    private CameraBaseView cameraView;
    private VideoCallBackInterface videoCallBack;
    private boolean recording;

    public static DSLOcrReceiverMessage getInstance() {
        return INSTANCE;
    }

    /**
     * The activity's camera view, put beneath its layout on the first call; later calls from the
     * same activity give the same view.
     */
    public CameraBaseView init(Activity activity) {
        OcrSDKManager.init(activity);
        if (cameraView == null || cameraView.getContext() != activity) {
            cameraView = new CameraBaseView(activity) {
                @Override
                public void startCamera() {
                    super.startCamera();
                    recording = true;
                }
            };
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(cameraView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return cameraView;
    }

    /** Drops the video: an alert stopped the scan, so no videoFinished follows. */
    public void isAlertStopVideo() {
        recording = false;
    }

    /** Ends the video; videoFinished is called on a background thread after earlier work. */
    public void stopVideo() {
        if (!recording) {
            return;
        }
        recording = false;
        ThreadPools.execute(() -> {
            VideoCallBackInterface callBack = videoCallBack;
            if (callBack != null) {
                callBack.videoFinished();
            }
        });
    }

    public void stopCamera() {
        if (cameraView != null) {
            cameraView.stopCamera();
        }
    }

    public void closeCamera() {
        if (cameraView != null) {
            cameraView.closeCamera();
        }
    }

    public void addVideoCallBackInterface(VideoCallBackInterface callBack) {
        videoCallBack = callBack;
    }

    public void removeVideoCallBackInterface() {
        videoCallBack = null;
    }
}
