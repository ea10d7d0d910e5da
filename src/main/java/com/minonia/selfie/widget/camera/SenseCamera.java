/*
 * Wraps one android.hardware.Camera. The builder fixes the camera id and preview size. start opens
 * the camera, applies the size, hooks a forwarding callback and begins the preview, and release
 * undoes those steps. The internal callback reads the current external callback on every frame, so
 * setOnPreviewFrameCallback works before or after start. A non-null mCamera marks a started
 * camera.
 */
package com.minonia.selfie.widget.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Size;

/**
 * One camera (android.hardware.Camera) with a requested preview size; its preview frames go to
 * the callback set with setOnPreviewFrameCallback.
 */
public class SenseCamera {

    public static final Size DEFAULT_PREVIEW_SIZE = new Size(640, 480);

    private final int mCameraId;
    private final int mPreviewWidth;
    private final int mPreviewHeight;
    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;

    private SenseCamera(Builder builder) {
        mCameraId = builder.mCameraId;
        mPreviewWidth = builder.mPreviewWidth;
        mPreviewHeight = builder.mPreviewHeight;
    }

    /**
     * Opens the camera and starts its preview.
     */
    public void start() {
        // A second start while the camera is open returns at once, so it neither reopens nor
        // re-applies parameters. After release the field is null again and start opens afresh.
        if (mCamera != null) {
            return;
        }
        mCamera = Camera.open(mCameraId);
        Camera.Parameters parameters = mCamera.getParameters();
        // The requested size is passed as given, with no check against the sizes the camera lists.
        parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
        mCamera.setParameters(parameters);
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Reads the field once into a local. If another thread clears the callback between
                // the check and the call, the call still uses the non-null value it checked.
                Camera.PreviewCallback callback = mPreviewCallback;
                if (callback != null) {
                    callback.onPreviewFrame(data, camera);
                }
            }
        });
        mCamera.startPreview();
    }

    public void setOnPreviewFrameCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    public void release() {
        if (mCamera != null) {
            // The forwarding callback is detached before the preview stops, so no frame reaches
            // the app during or after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public static class Builder {
        /**
         * Without setters the id is the value of CAMERA_FACING_FRONT and the size is 640 by 480.
         */
        private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        private int mPreviewWidth = DEFAULT_PREVIEW_SIZE.getWidth();
        private int mPreviewHeight = DEFAULT_PREVIEW_SIZE.getHeight();

        /**
         * The context is neither stored nor used.
         */
        public Builder(Context context) {
        }

        public Builder setCameraId(int cameraId) {
            mCameraId = cameraId;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            mPreviewWidth = width;
            mPreviewHeight = height;
            return this;
        }

        public SenseCamera build() {
            return new SenseCamera(this);
        }
    }
}
