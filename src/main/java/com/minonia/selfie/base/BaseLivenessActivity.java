/*
 * Drives a liveness screen. onCreate points FILE_PATH at app storage, sets the layout, registers
 * this activity as the STLiveness logger, binds the views and then calls the subclass's
 * initLivenessDetector. onResume picks a front camera, computes its rotation index and builds a
 * SenseCamera at WIDTH x HEIGHT, with this activity as the frame callback. Frames reach the
 * detector only while mSTLiveness is non-null. onDestroy detaches the callback and frees both the
 * camera and the detector.
 */
package com.minonia.selfie.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensetime.ssidmobile.sdk.liveness.OnLogsListener;
import com.sensetime.ssidmobile.sdk.liveness.STLiveness;
import com.minonia.YESUA.R;
import com.minonia.selfie.widget.camera.SenseCamera;
import com.minonia.selfie.widget.finder.FaceFinderView;

/**
 * Opens the front camera on every resume, releases it on pause, and feeds each preview frame to
 * mSTLiveness. Subclasses create the detector and receive its logs.
 */
public abstract class BaseLivenessActivity extends BaseActivity implements Camera.PreviewCallback, OnLogsListener {

    /**
     * The preview size requested from the camera is also passed to the detector as the frame
     * dimensions, so both follow SenseCamera's default.
     */
    protected final static int WIDTH = SenseCamera.DEFAULT_PREVIEW_SIZE.getWidth();
    protected final static int HEIGHT = SenseCamera.DEFAULT_PREVIEW_SIZE.getHeight();

    /**
     * Default value that onCreate overwrites with the app's internal files directory; because it
     * is static, the value is shared by every instance.
     */
    public static String FILE_PATH = "/sdcard/SenseTime/LivenessPro";

    protected SenseCamera mSenseCamera;
    private int mCameraID;
    /**
     * Rotation index 0..3 from getCameraOrientation, sent with every frame to the detector.
     */
    private int mFaceOrientation;

    protected FaceFinderView mFaceFinderView;
    protected STLiveness mSTLiveness;

    protected TextView mTxtStage;
    private TextView mTxtHint;

    private int getCameraID(int cameraID) {
        return getMaxPhysicalSizeCamera(cameraID);
    }

    /**
     * Combines the display rotation with the sensor mounting angle. For example, a front camera
     * mounted at 270 on a display rotated 90 gives (270+90)%360 = 0, which is index 0, and a back
     * camera at 90 with the display at 90 gives (90-90+360)%360 = 0. Without a WindowManager the
     * rotation counts as 0.
     */
    public static int getCameraOrientation(Context context, int cameraID) {
        WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        int rotation;
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        } else {
            rotation = 0;
        }
        int degree;
        switch (rotation) {

            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
            case Surface.ROTATION_0:
            default:
                degree = 0;
                break;

        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the display rotation is added rather than subtracted;
            // the +360 on the back path keeps the value non-negative before the modulo.
            result = (info.orientation + degree) % 360;
        } else {
            result = (info.orientation - degree + 360) % 360;
        }
        // Map the angle to the rotation index used by the SDK (0..3)
        switch (result) {
            case 0:
                return 0;
            case 90:
                return 1;
            case 180:
                return 2;
            // Any angle other than 0, 90 or 180 maps to 3; with mounting angles in multiples of 90
            // this case is 270.
            default:
                return 3;
        }
    }

    @SuppressLint("NewApi")
    private int getMaxPhysicalSizeCamera(int cameraID) {
        if (!TextUtils.isEmpty(Build.MANUFACTURER) &&
                Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            int lensFacing;
            if (cameraID == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                lensFacing = CameraCharacteristics.LENS_FACING_FRONT;
            } else if (cameraID == Camera.CameraInfo.CAMERA_FACING_BACK) {
                lensFacing = CameraCharacteristics.LENS_FACING_BACK;
            } else {
                lensFacing = -1;
            }
            // Starts from the original id so that the parse below returns it unchanged if no
            // camera matches or the camera query fails.
            String cameraIDStr = Integer.toString(cameraID);
            if (lensFacing != -1) {
                try {
                    CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
                    String[] cameraIds = manager.getCameraIdList();
                    float maxPhysicalSize = 0;
                    for (String id : cameraIds) {
                        CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        if (facing == null || facing != lensFacing) {
                            continue;
                        }
                        SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                        float physicalWidth = physicalSize.getWidth();
                        float physicalHeight = physicalSize.getHeight();
                        // Strict greater-than keeps the first listed camera when two sensors have
                        // equal area.
                        if (physicalWidth * physicalHeight > maxPhysicalSize) {
                            maxPhysicalSize = physicalWidth * physicalHeight;
                            cameraIDStr = id;
                        }
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                try {
                    // Converts the chosen string id back to the int the rest of this class uses;
                    // if the id is not numeric, the exception is caught and cameraID keeps its
                    // earlier value.
                    cameraID = Integer.valueOf(cameraIDStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return cameraID;
    }

    /**
     * Called on every resume; any camera left from an earlier resume is released before a new one
     * is built, so only one SenseCamera is held at a time.
     */
    private void initCamera(int cameraID) {
        mCameraID = getCameraID(cameraID);
        mFaceOrientation = getCameraOrientation(this, mCameraID);
        if (mSenseCamera != null) {
            mSenseCamera.release();
        }
        mSenseCamera = new SenseCamera.Builder(this)
                .setCameraId(mCameraID)
                .setRequestedPreviewSize(WIDTH, HEIGHT)
                .build();
        try {
            // The frame callback is installed only after startCamera returns, so if starting
            // throws, the exception is printed and no frames are delivered.
            mFaceFinderView.startCamera(mSenseCamera);
            mSenseCamera.setOnPreviewFrameCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void initLivenessDetector();

    public void changeHint(int resId) {
        changeHint(getString(resId));
    }

    public void changeHint(String hint) {
        mTxtHint.setText(hint);
    }

    public void changeHintColor(int color) {
        mTxtHint.setTextColor(color);
    }

    public void changeStage(String stage) {
        mTxtStage.setText(stage);
    }

    protected int getContentLayoutResID() {
        return R.layout.activity_liveness;
    }

    protected void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTxtHint = findViewById(R.id.hint);
        mTxtStage = findViewById(R.id.stage);
        mFaceFinderView = findViewById(R.id.faceFinderView);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initLivenessDetector so that any code reading FILE_PATH during setup sees
        // the internal files directory.
        FILE_PATH = getFilesDir().getPath();

        setContentView(getContentLayoutResID());

        // Set before initLivenessDetector so that logs produced during detector setup also reach
        // onLogs.
        STLiveness.setLogger(this);

        initView();

        initLivenessDetector();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mSenseCamera != null) {
            // The callback is removed before release so that no frame is delivered for a camera
            // that is being torn down.
            mSenseCamera.setOnPreviewFrameCallback(null);
            mSenseCamera.release();
            mSenseCamera = null;
        }

        if (mSTLiveness != null) {
            mSTLiveness.destroy();
            mSTLiveness = null;
        }
    }

    @Override
    public abstract void onLogs(int severity, String content);

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive before a detector exists, or after onDestroy has cleared it, are
        // dropped.
        if (mSTLiveness != null) {
            // 3: image format code of the camera preview frames
            mSTLiveness.input(data, 3, WIDTH, HEIGHT, mFaceOrientation);
        }
    }



    /**
     * Frees the camera for other apps while this screen is not in front; onResume opens it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mSenseCamera != null) {
            mSenseCamera.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Always asks for the front camera; on Samsung devices getCameraID may map this to a
        // different front-facing id.
        initCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }
}
