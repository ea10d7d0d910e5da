/*
 * Central liveness detector that holds the current config objects, a status code and a
 * LivenessExecuteQueue onto which frame tracking and result delivery are posted; most operations
 * are native methods. Frames enter through input, which drops them unless the status is 2 or 3 and
 * otherwise posts a nativeTrack call. Failures map a code to an STResult, set status 4, post the
 * result to the LivenessNativeBridge and cancel all timers. An offline success either finishes at
 * once or dispatches stage 32, caches the images and cancels timers 1 and 2. Events reach the
 * bridge only while one is set and isStop reports false.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import android.content.Context;
import android.os.Handler;

import com.sensetime.ssidmobile.sdk.ResultCodes;
import com.sensetime.ssidmobile.sdk.TimerManager;
import com.sensetime.ssidmobile.sdk.liveness.constants.STColor;
import com.sensetime.ssidmobile.sdk.liveness.model.Location;
import com.sensetime.ssidmobile.sdk.liveness.model.STResult;
import com.sensetime.ssidmobile.sdk.liveness.model.STResultImage;
import com.sensetime.ssidmobile.sdk.liveness.model.STSignedData;
import com.sensetime.ssidmobile.sdk.liveness.model.config.ColorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.DefakeConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.DetectorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.LivenessConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.MotionConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.OnlineConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.QualityConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.SilentConfig;

import java.util.HashMap;

final class LivenessDetector {
    private static final int[] COLOR_MOTIONS = new int[]{1, 2};
    /**
     * True only when ssid_liveness_jni loaded without an UnsatisfiedLinkError in the static block
     * below.
     */
    static boolean sLibraryLoaded;
    OnlineCallback mOnlineCallback;
    boolean isDefakeCompleted = false;
    boolean isOnlineCompleted = false;
    private OnColorListener mColorListener;
    /**
     * Starts at -1, the same value the constructor passes to changeStatus; input accepts frames
     * only while this is 2 or 3, and the failure and offline-finish paths call changeStatus(4).
     */
    protected volatile int mDetectorStatus = -1;
    private long hand = -1;
    private int mDetectorMode = 1;
    /**
     * Read by the failure path: finish is dispatched there only when this equals 64.
     */
    private int mCurrentLivenessStage = -1;
    /**
     * Each dispatch path in this class skips its bridge events when this is null.
     */
    private LivenessNativeBridge mEventDispenser;
    private Handler mMainHandler;
    private MotionConfig mMotionConfig;
    private QualityConfig mQualityConfig;
    private SilentConfig mSilentConfig;
    private LivenessConfig mLivenessConfig;
    private DefakeConfig mDefakeConfig;
    private OnlineConfig mOnlineConfig;
    private ColorConfig mColorConfig;
    private int mCurrentColor = 0;
    /**
     * Refers to the ColorTable array itself, not a copy, so writing into its elements would change
     * the shared table.
     */
    private int[] mColors = ColorTable.colors;
    private int mColorIndex = 0;
    private LivenessExecuteQueue mLivenessExecuteQueue;
    /**
     * Starts as an empty CacheResult (null images, empty extras map) and is replaced on an offline
     * success that needs a callback.
     */
    private CacheResult mCacheResult;
    private OnOnlineDataSourceListener mOnlineDataSource;

    // The JNI library is optional; its absence is recorded instead of failing class loading
    static {
        // Loaded outside the try, so if this library is absent the UnsatisfiedLinkError escapes
        // and class initialization fails; only the second library is treated as optional.
        System.loadLibrary("llvmliveness");
        try {
            System.loadLibrary("ssid_liveness_jni");
            sLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            sLibraryLoaded = false;
        }
    }

    LivenessDetector() {
        // Each config below comes from its Builder's defaults and the cache starts empty, so none
        // of these fields is null after construction; notifyOfflineSuccessResult reads
        // mDefakeConfig.isDefake without a null check.
        changeStatus(-1);
        mLivenessExecuteQueue = new LivenessExecuteQueue(this);
        mMotionConfig = new MotionConfig.Builder().build();
        mQualityConfig = new QualityConfig.Builder().build();
        mSilentConfig = new SilentConfig.Builder().build();
        mLivenessConfig = new LivenessConfig.Builder().build();
        mDefakeConfig = new DefakeConfig.Builder().build();
        mOnlineConfig = new OnlineConfig.Builder().build();
        mColorConfig = new ColorConfig.Builder().build();
        mCacheResult = new CacheResult();
    }

    /**
     * Builds its text only from the two arguments and never calls native code; for sn "A1" the
     * result is "context:" plus the context's toString, then " sn::A1".
     */
    public String getVersion(Context context, String sn) {
        return "context:" + context + " sn::" + sn;
    }

    static native void setLogger(OnLogsListener listener);

    native void attach(LivenessNativeBridge dispenser);

    native void detach();

    native boolean isValid();

    native void init(Context context, DetectorConfig config);

    native void startLiveness();

    native void restart();

    native void destroy();

    native void stop();

    native void setTargetRect(int w, int h, int cx, int cy);

    native STSignedData signResult(int stage, STResultImage silentImage, STResultImage videoImage);

    native void setMotionConfig(MotionConfig config);

    native void setSilentConfig(SilentConfig config);

    void notifyOfflineSuccessResult(boolean result, STResultImage firstImage, STResultImage secondImage,
                                    STResultImage[] images, HashMap extra) {
        // A callback is needed when defake is enabled or the result passed; with isDefake false
        // and result false the code takes the early-finish branch below.
        boolean needCallback = mDefakeConfig.isDefake || result;
        if (!needCallback) {
            // The anonymous runnable is queued and finish dispatched only with a bridge set and
            // the detector not stopped; the status change and timer cancellation after this block
            // happen either way.
            if (mEventDispenser != null && !isStop()) {
                mLivenessExecuteQueue.post(new LivenessExecuteQueue.ILivenessRunnable() {
                    static {
                        System.loadLibrary("llvmliveness");
                    }

                    @Override
                    public native void run(LivenessDetector detector);
                });
                mEventDispenser.dispatchFinish();
            }
            changeStatus(4);
            TimerManager.getInstance().cancelAll();
            return;
        }
        if (mEventDispenser != null && !isStop()) {
            // Stage 32 is dispatched before the main-thread runnable and the finish event.
            mEventDispenser.dispatchStage(32);
            runOnMain(new Runnable() {
                static {
                    System.loadLibrary("llvmliveness");
                }

                @Override
                public native void run();
            });
            mEventDispenser.dispatchFinish();
        }
        // The images and extras are cached even when no bridge is set or the detector is stopped.
        mCacheResult = new CacheResult(firstImage, secondImage, images, extra);
        // Only timers 1 and 2 are cancelled here and the status is not moved to 4, unlike the
        // early-finish and failure paths, which cancel all timers.
        TimerManager.getInstance().cancelTimerById(1);
        TimerManager.getInstance().cancelTimerById(2);
    }

    native void notifyOnlineSuccessResult();

    native void notifyDefakeSuccessResult(boolean result);

    void input(byte[] image, int format, int width, int height, int rotation) {
        // Frames that arrive in any other status are dropped without an error or callback.
        if (mDetectorStatus != 2 && mDetectorStatus != 3) {
            return;
        }
        // The byte array is captured by reference, not copied, so if the caller refills the buffer
        // before this queued item runs, tracking sees the new contents.
        mLivenessExecuteQueue.post(new LivenessExecuteQueue.ILivenessRunnable() {
            static {
                System.loadLibrary("llvmliveness");
            }

            @Override
            public void run(LivenessDetector detector) {
                // The Location array returned by nativeTrack is discarded on this path.
                detector.nativeTrack(image, format, width, height, rotation);
            }
        });
    }

    public native String getSharePreferencesContent(Context context, String key);

    public native void putSharePreferencesContent(Context context, String key, String value);

    native void setDetectorMode(int mode);

    native void setQualityConfig(QualityConfig config);

    native void setLivenessConfig(LivenessConfig config);

    native void setLivenessOutput(String path);

    public native void setColorConfig(ColorConfig config);

    private native void notifyTracker(Location[] locations);

    private native void notifyMotionStatus(int status);

    private native void notifyDefakeFailure(boolean result);

    private native void notifyDefakeFailureResult(int resultCode, boolean result);

    private native void notifyColor(int[] colors);

    private native void notifyFaceCount(int count);

    private native void notifyFaceStatus(int status);

    private native void notifyInit(int code);

    private native void notifyFailureResult(int resultCode);

    private native void nativeChangeLivenessStatus(boolean supportColor);

    private native byte[] getReport(STResult result);

    private native int nativeCombine(int errorCode, DetectConfig config);

    private native int nativeCreated(Context context, DetectorConfig config, DeviceInfo info);

    private native void nativeDestroy();

    private native byte[] nativeGetReport(String token);

    private native void nativeReset();

    private native void nativeSetLivenessConfig(LivenessConfig config);

    private native void nativeSetLivenessOutput(String path);

    private native void nativeSetQualityConfig(QualityConfig config);

    private native STSignedData nativeSignResult(String data);

    private native void nativeStartColor();

    private native Location[] nativeTrack(byte[] image, int format, int width, int height, int rotation);

    private native void notifyBeginColor();

    private native boolean isColorAndDefake();

    private native void notifyOnline(byte[] request);

    protected native boolean isStop();

    private native void runOnMain(Runnable r);

    private native boolean isStage(int firstError);

    private native void nativeDetectorMode(int mode);

    private native void nativeOnlineCallback(OnlineResponse response);

    private native void startColor();

    native void setDefakeConfig(DefakeConfig config);

    native void setOnlineConfig(OnlineConfig config);

    public native void setColorListener(OnColorListener listener);

    native void setOnlineDataSource(OnOnlineDataSourceListener listener);

    private native void changeStatus(int status);

    private native void deinit();

    private native void nativeSetColorConfig(ColorConfig config);

    private native void nativeSetSilentConfig(SilentConfig config);

    private native void notifyOnlineFailure();

    private native void notifyFailureResult(STResult result);

    private native void nativeSetDefakeConfig(DefakeConfig config);

    private native void nativeSetApertureRect(int w, int h, int cx, int cy);

    private native int nativeGenerateReport();

    private native void nativeSwitchColor(int direction);

    /**
     * Maps a raw error code to an STResult through ResultCodes.resultFromErrorCode, then delegates
     * to the STResult overload.
     */
    private void notifyFailureResult(int resultCode, STResultImage firstImage, STResultImage secondImage, STResultImage[] images) {
        STResult result = ResultCodes.resultFromErrorCode(resultCode);
        notifyFailureResult(result, firstImage, secondImage, images);
    }

    /**
     * Same as the error-code overload, but the mapping uses ResultCodes.hackResult.
     */
    private void notifyHackFailureResult(int resultCode, STResultImage firstImage, STResultImage secondImage, STResultImage[] images) {
        STResult result = ResultCodes.hackResult(resultCode);
        notifyFailureResult(result, firstImage, secondImage, images);
    }

    private void notifyFailureResult(STResult result, STResultImage firstImage, STResultImage secondImage, STResultImage[] images) {
        // With no bridge, or after stop, only the timers are cancelled: the status is left
        // unchanged and no result is delivered.
        if (mEventDispenser == null || isStop()) {
            TimerManager.getInstance().cancelAll();
            return;
        }
        changeStatus(4);
        // The bridge is held in a final local, so the queued runnable uses the bridge set at this
        // moment even if the field changes before it runs.
        final LivenessNativeBridge dispenser = mEventDispenser;
        mLivenessExecuteQueue.post(new LivenessExecuteQueue.ILivenessRunnable() {
            static {
                System.loadLibrary("llvmliveness");
            }

            @Override
            public void run(LivenessDetector detector) {
                dispenser.notifyLivenessResult(result, firstImage, secondImage, images, null, null);
            }
        });
        // Only at stage 64 is finish dispatched as well; at any other stage only the result is
        // posted.
        if (mCurrentLivenessStage == 64) {
            mEventDispenser.dispatchFinish();
        }
        changeStatus(4);
        TimerManager.getInstance().cancelAll();
    }

    /**
     * Device description handed to nativeCreated; as a non-static inner class, each instance also
     * holds a reference to its detector, and toString is native.
     */
    private class DeviceInfo {
        String arch;
        String os;
        String osVersion;
        String vendor;
        String model;
        String extraInfo;

        static {
            System.loadLibrary("llvmliveness");
        }

        @Override
        public native String toString();
    }

    /**
     * Motion list handed to nativeCombine; it defaults to an empty array, not null.
     */
    private static class DetectConfig {
        int[] motions = new int[0];
    }

    /**
     * Wraps response bytes for nativeOnlineCallback; the constructor stores the array reference
     * without copying it.
     */
    private class OnlineResponse {
        byte[] bytes;

        public OnlineResponse(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /**
     * Images and extras kept from an offline success; neither constructor sets code, so it stays
     * 0.
     */
    private class CacheResult {
        int code;
        STResultImage firstImage;
        STResultImage secondImage;
        STResultImage[] images;
        HashMap extras;

        /**
         * The empty form leaves all images null but gives extras a fresh map, so extras is never
         * null after default construction.
         */
        public CacheResult() {
            this(null, null, null, new HashMap());
        }

        public CacheResult(STResultImage firstImage, STResultImage secondImage, STResultImage[] images, HashMap extras) {
            this.firstImage = firstImage;
            this.secondImage = secondImage;
            this.images = images;
            this.extras = extras;
        }
    }

    /**
     * Default color order: blue, green, red, yellow; mColors points at this array directly.
     */
    private abstract static class ColorTable {
        private static final int[] colors = new int[]{
                STColor.BLUE, STColor.GREEN, STColor.RED, STColor.YELLOW
        };
    }
}
