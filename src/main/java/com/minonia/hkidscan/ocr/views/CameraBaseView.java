package com.minonia.hkidscan.ocr.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import com.dsl.ocr.manager.OcrNative;

import java.io.IOException;

/**
 * The back camera's preview. While the preview runs, each frame goes to the OCR engine.
 */
public class CameraBaseView extends SurfaceView implements Camera.PreviewCallback {
    private static final String TAG = "CameraBaseView";
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;

    public CameraBaseView(Context context) {
        super(context);
    }

    /** Opens the camera when closed and starts the preview. */
    public void startCamera() {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot start the camera", e);
        }
    }

    /** Stops the preview and its frames; the camera stays open. */
    public void stopCamera() {
        previewing = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void closeCamera() {
        stopCamera();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Turns the torch on or off; a camera without one stays as it is. */
    public void changeFlashLight(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Log.e(TAG, "No flash light", e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!previewing) {
            return;
        }
        OcrNative.getInstance().OcrJniPushBuffer(data, previewSize.width, previewSize.height);
    }
}
