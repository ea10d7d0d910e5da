/*
 * Drives a scripted liveness session through the real LivenessDetector's fields and its bridge,
 * with step() as the state machine. init reports the licence code through bridge.b, and
 * startLiveness resets the per-session counters, images and times, stages the first motion and
 * arms the ready timer. Each nativeTrack call, on the queue thread, finds the bright area and
 * posts step to the main thread. There, face frames pass one motion per FRAMES_PER_MOTION frames
 * and then one colour per frame, adding a JPEG for each passed motion and each colour. After the
 * last colour it reports offline success, then either delivers at once when no online data source
 * is set, or uploads pack() under the online timer until onlineAnswer delivers. Each timer expiry
 * goes to fail; stop, restart and destroy cancel all timers, and a step or answer arriving after
 * stop is dropped.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.ssidmobile.sdk.ResultCodes;
import com.sensetime.ssidmobile.sdk.TimerManager;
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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stands in for the native liveness engine (libllvmliveness, libssid_liveness_jni), which the
 * project does not have: the native methods of LivenessDetector that the STLiveness flow reaches.
 * Plain rules, no models: a face is the bright area of the NV21 luma plane; each motion of the
 * ColorConfig passes after FRAMES_PER_MOTION frames with a face; the colour phase shows one colour
 * of the detector's table per frame. Answers go through the library's Java paths (bridge, queue,
 * ResultCodes, TimerManager). Engine steps run on the main thread; tracking runs on the queue.
 * Status: -1 none, 1 ready, 2 motions, 3 colours, 4 finished.
 */
@Implements(value = LivenessDetector.class, isInAndroidSdk = false)
public class ShadowLivenessDetector {
    static final int FRAMES_PER_MOTION = 2;
    static final long ONLINE_TIMEOUT_MILLIS = 10000;
    private static final int READY_TIMER = 1;
    private static final int MOTION_TIMER = 2;
    private static final int ONLINE_TIMER = 3;

    /**
     * The application of the test that accepted the licence. Robolectric makes a new one for each
     * test and keeps this class loaded, so an acceptance never outlives its test.
     */
    private static Application licenceAcceptedFor;

    @RealObject
    private LivenessDetector detector;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LivenessNativeBridge bridge;
    private boolean stopped;
    private int motionIndex;
    private int motionFrames;
    private int colorIndex;
    private final List<STResultImage> images = new ArrayList<>();
    private final HashMap<String, Long> times = new HashMap<>();

    /**
     * For tests and tries only: lets this stand-in past its licence check, which otherwise refuses
     * every licence, for the rest of the calling test.
     */
    public static void acceptLicenceForTest() {
        licenceAcceptedFor = RuntimeEnvironment.getApplication();
    }

    @Implementation
    protected void attach(LivenessNativeBridge dispenser) {
        bridge = dispenser;
        ReflectionHelpers.setField(detector, "mEventDispenser", dispenser);
    }

    @Implementation
    protected void init(Context context, DetectorConfig config) {
        // The licence check: 6005 maps to 101, "load license failed"
        int code = licenceAcceptedFor == RuntimeEnvironment.getApplication() && config != null ? 0 : 6005;
        changeStatus(code == 0 ? 1 : -1);
        if (bridge != null) {
            bridge.b(code);
        }
    }

    @Implementation
    protected void startLiveness() {
        if (detector.mDetectorStatus < 1) {
            return;
        }
        stopped = false;
        motionIndex = 0;
        motionFrames = 0;
        colorIndex = 0;
        images.clear();
        times.clear();
        times.put("startTime", System.currentTimeMillis());
        changeStatus(2);
        stage(motions()[0]);
        MotionConfig motion = ReflectionHelpers.getField(detector, "mMotionConfig");
        TimerManager.getInstance().startTimerWithCallback(READY_TIMER, motion.readyTimeoutMillis,
                () -> fail(ResultCodes.readyTimeoutResult));
    }

    @Implementation
    protected void restart() {
        if (detector.mDetectorStatus >= 1) {
            TimerManager.getInstance().cancelAll();
            changeStatus(1);
            startLiveness();
        }
    }

    @Implementation
    protected void stop() {
        stopped = true;
        TimerManager.getInstance().cancelAll();
        if (detector.mDetectorStatus > 1) {
            changeStatus(1);
        }
    }

    @Implementation
    protected void destroy() {
        stop();
        changeStatus(-1);
        bridge = null;
        ReflectionHelpers.setField(detector, "mEventDispenser", null);
        LivenessExecuteQueue queue = ReflectionHelpers.getField(detector, "mLivenessExecuteQueue");
        queue.a();
    }

    @Implementation
    protected boolean isStop() {
        return stopped;
    }

    @Implementation
    protected void changeStatus(int status) {
        detector.mDetectorStatus = status;
    }

    @Implementation
    protected void runOnMain(Runnable r) {
        main.post(r);
    }

    @Implementation
    protected void setTargetRect(int w, int h, int cx, int cy) {
    }

    @Implementation
    protected void setDetectorMode(int mode) {
        ReflectionHelpers.setField(detector, "mDetectorMode", mode);
    }

    @Implementation
    protected void setQualityConfig(QualityConfig config) {
        ReflectionHelpers.setField(detector, "mQualityConfig", config);
    }

    @Implementation
    protected void setLivenessConfig(LivenessConfig config) {
        ReflectionHelpers.setField(detector, "mLivenessConfig", config);
    }

    @Implementation
    protected void setColorConfig(ColorConfig config) {
        ReflectionHelpers.setField(detector, "mColorConfig", config);
    }

    @Implementation
    protected void setDefakeConfig(DefakeConfig config) {
        ReflectionHelpers.setField(detector, "mDefakeConfig", config);
    }

    @Implementation
    protected void setOnlineConfig(OnlineConfig config) {
        ReflectionHelpers.setField(detector, "mOnlineConfig", config);
    }

    @Implementation
    protected void setColorListener(OnColorListener listener) {
        ReflectionHelpers.setField(detector, "mColorListener", listener);
        if (bridge != null) {
            bridge.a(listener);
        }
    }

    @Implementation
    protected void setOnlineDataSource(OnOnlineDataSourceListener listener) {
        ReflectionHelpers.setField(detector, "mOnlineDataSource", listener);
        if (bridge != null) {
            bridge.a(listener);
        }
    }

    @Implementation
    protected STSignedData signResult(int stage, STResultImage silentImage, STResultImage videoImage) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (STResultImage image : images) {
                digest.update(image.image);
            }
            byte[] data = digest.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                hex.append(String.format("%02x", b));
            }
            return new STSignedData(data, hex.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs on the queue thread: finds the face, then hands the step to the main thread.
     */
    @Implementation
    protected Location[] nativeTrack(byte[] image, int format, int width, int height, int rotation) {
        Location face = brightArea(image, width, height);
        Location[] faces = face == null ? new Location[0] : new Location[]{face};
        runOnMain(() -> step(image, width, height, faces));
        return faces;
    }

    /**
     * Called by OnlineCallbackImpl with the server's answer.
     */
    void onlineAnswer(byte[] response) {
        TimerManager.getInstance().cancelTimerById(ONLINE_TIMER);
        if (bridge != null && !stopped) {
            times.put("onlineTime", System.currentTimeMillis());
            deliver(response);
        }
    }

    private void step(byte[] image, int width, int height, Location[] faces) {
        int status = detector.mDetectorStatus;
        if (stopped || bridge == null || (status != 2 && status != 3)) {
            return;
        }
        bridge.a(faces);
        bridge.c(faces.length);
        bridge.d(faces.length == 1 ? 0 : 1);
        if (faces.length == 0) {
            return;
        }
        TimerManager timers = TimerManager.getInstance();
        int[] motions = motions();
        if (status == 2) {
            if (motionIndex == 0 && motionFrames == 0) {
                timers.cancelTimerById(READY_TIMER);
                startMotionTimer();
            }
            if (++motionFrames < FRAMES_PER_MOTION) {
                return;
            }
            images.add(encode(image, width, height, faces[0]));
            motionFrames = 0;
            if (++motionIndex < motions.length) {
                stage(motions[motionIndex]);
                startMotionTimer();
                return;
            }
            timers.cancelTimerById(MOTION_TIMER);
            times.put("motionTime", System.currentTimeMillis());
            stage(64);
            changeStatus(3);
            bridge.b();
            return;
        }
        int[] colors = ReflectionHelpers.getField(detector, "mColors");
        bridge.a(colors[colorIndex], colorIndex + 1, colors.length);
        images.add(encode(image, width, height, faces[0]));
        if (++colorIndex < colors.length) {
            return;
        }
        times.put("colorTime", System.currentTimeMillis());
        STResultImage[] all = images.toArray(new STResultImage[0]);
        detector.notifyOfflineSuccessResult(true, all[0], all[all.length - 1], all, new HashMap(times));
        changeStatus(4);
        OnOnlineDataSourceListener source = ReflectionHelpers.getField(detector, "mOnlineDataSource");
        if (source == null) {
            deliver(null);
            return;
        }
        timers.startTimerWithCallback(ONLINE_TIMER, ONLINE_TIMEOUT_MILLIS, () -> fail(ResultCodes.onlineTimeoutResult));
        bridge.a(pack());
    }

    private void deliver(byte[] requestId) {
        STResultImage[] all = images.toArray(new STResultImage[0]);
        STSignedData signed = detector.signResult(32, all[0], all[all.length - 1]);
        bridge.notifyOnlineResult(0, all[0], all[all.length - 1], all, signed, requestId, new HashMap(times));
    }

    private void startMotionTimer() {
        MotionConfig motion = ReflectionHelpers.getField(detector, "mMotionConfig");
        TimerManager.getInstance().startTimerWithCallback(MOTION_TIMER, motion.motionTimeoutMillis,
                () -> fail(ResultCodes.livenessTimeoutResult));
    }

    private void fail(STResult result) {
        ReflectionHelpers.callInstanceMethod(detector, "notifyFailureResult",
                ClassParameter.from(STResult.class, result),
                ClassParameter.from(STResultImage.class, null),
                ClassParameter.from(STResultImage.class, null),
                ClassParameter.from(STResultImage[].class, null));
    }

    private void stage(int stage) {
        ReflectionHelpers.setField(detector, "mCurrentLivenessStage", stage);
        bridge.dispatchStage(stage);
    }

    private int[] motions() {
        ColorConfig config = ReflectionHelpers.getField(detector, "mColorConfig");
        return config.motions;
    }

    /**
     * Packs the result pictures as [length][jpeg]... for the online request.
     */
    private byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (STResultImage image : images) {
            int n = image.image.length;
            out.write(n >>> 24);
            out.write(n >>> 16);
            out.write(n >>> 8);
            out.write(n);
            out.write(image.image, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * JPEG of the NV21 frame. android.graphics.YuvImage gives no bytes under Robolectric, so the
     * frame is turned into RGB here and written by the JDK's JPEG writer.
     */
    private static STResultImage encode(byte[] nv21, int width, int height, Location face) {
        BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xFF;
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                rgb.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(rgb, "jpeg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new STResultImage(out.toByteArray(), width, height, face);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Bounding box of the luma samples above 128, or null when they cover under 1/50 of the frame.
     */
    private static Location brightArea(byte[] image, int width, int height) {
        int left = width, top = height, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((image[y * width + x] & 0xFF) > 128) {
                    count++;
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return count * 50 < width * height ? null : new Location(left, top, right + 1, bottom + 1);
    }
}
