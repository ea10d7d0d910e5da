/*
 * Runs STLiveness under Robolectric through init, configuration, start and frame input, with the
 * test class itself as liveness and colour listener, recording each callback into lists and
 * fields. Each test calls initAndStart, then feeds synthetic NV21 frames. After every input,
 * settle drains the detector's queue thread and then the main looper, so callbacks have landed
 * before assertions read them. The online step is answered by hand through the captured
 * OnlineCallback, and the @After hook destroys the shared instance.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.HandlerThread;
import android.os.Looper;

import com.sensetime.ssidmobile.sdk.liveness.constants.STColor;
import com.sensetime.ssidmobile.sdk.liveness.model.Location;
import com.sensetime.ssidmobile.sdk.liveness.model.STResult;
import com.sensetime.ssidmobile.sdk.liveness.model.STResultImage;
import com.sensetime.ssidmobile.sdk.liveness.model.STSignedData;
import com.sensetime.ssidmobile.sdk.liveness.model.config.ColorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.DetectorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.LivenessConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.OnlineConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.QualityConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The STLiveness flow as ColorActivity drives it, on the stand-in engine of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class STLivenessTest implements OnLivenessListener, OnColorListener {
    /**
     * Frame size shared by frame, input and the target rect; an NV21 buffer here is 64*48*3/2 =
     * 4608 bytes.
     */
    private static final int W = 64;
    private static final int H = 48;
    private final STLiveness liveness = new STLiveness();
    /**
     * Records callbacks in arrival order as strings such as "face 1", "quality 0", "rect 1",
     * "colorStart" and "colorEnd".
     */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> stages = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private STResult initResult;
    private STResult result;
    private STResultImage[] images;
    private STSignedData signed;
    private Map times;
    private byte[] uploaded;
    /**
     * Stays null until STLiveness hands data to the online data source.
     */
    private OnlineCallback online;

    @Test
    public void passingCheckReportsStagesColoursAndImagesOfTheFrames() throws Exception {
        // Without this call init reports code 101, as the licence test checks.
        ShadowLivenessDetector.acceptLicenceForTest();
        // The first two recorded stages equal these motion values.
        initAndStart(new int[]{2, 8});
        for (int i = 0; i < 8; i++) {
            feed(frame(true));
        }
        assertEquals(Arrays.asList(2, 8, 64, 32), stages);
        assertEquals(Arrays.asList(STColor.BLUE, STColor.GREEN, STColor.RED, STColor.YELLOW), colors);
        assertTrue(events.containsAll(Arrays.asList("face 1", "quality 0", "colorStart", "colorEnd")));
        assertTrue(uploaded.length > 0);

        // The answer is posted to the main looper, so it must be idled before onResult's fields
        // can be read.
        online.call("answer".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, result.code);
        assertEquals(6, images.length);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, images[0].image[0]);
        assertEquals((byte) 0xD8, images[0].image[1]);
        Location face = images[0].location;
        // The bright area of frame(true): x from 16 to 48 and y from 12 to 36.
        assertArrayEquals(new int[]{16, 12, 48, 36}, new int[]{face.left, face.top, face.right, face.bottom});
        assertNotNull(signed.signature);
        assertTrue(times.containsKey("startTime") && times.containsKey("onlineTime"));
    }

    @Test
    public void withoutTheLicenceInitFailsAndNoFrameIsTracked() {
        initAndStart(new int[]{1, 4});
        feed(frame(true));
        assertEquals(101, initResult.code);
        // With init failed, input produces no tracking callbacks at all.
        assertTrue(events.isEmpty());
        assertTrue(stages.isEmpty());
    }

    @Test
    public void noFaceUntilTheReadyTimeoutFailsWithItsCodeAndRestartBeginsAgain() {
        ShadowLivenessDetector.acceptLicenceForTest();
        initAndStart(new int[]{1, 4});
        feed(frame(false));
        assertTrue(events.containsAll(Arrays.asList("face 0", "quality 1")));
        // Advancing the main clock 11 seconds with no face lets the ready timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        settle();
        assertEquals(105, result.code);
        feed(frame(true));
        // After the failure, frames are ignored until restart.
        assertTrue(!events.contains("face 1"));

        liveness.restart();
        feed(frame(true));
        // One stage from the first start, one from the restart.
        assertEquals(Arrays.asList(1, 1), stages);
        assertTrue(events.contains("face 1"));
    }

    @After
    public void destroy() {
        liveness.destroy();
    }

    private void initAndStart(int[] motions) {
        DetectorConfig config = new DetectorConfig.Builder().setLicenseContent("no licence").setResultJpegMaxSize(0).build();
        liveness.init(RuntimeEnvironment.getApplication(), config, this);
        // onInit arrives on the main looper; without idling, initResult is still null and the next
        // line throws.
        shadowOf(Looper.getMainLooper()).idle();
        // Configuration is skipped on a failed init, but start is still called so that path runs
        // too.
        if (initResult.code == 0) {
            ColorConfig.Builder builder = new ColorConfig.Builder();
            // Sets the builder's private motions field by reflection; a renamed field breaks this.
            ReflectionHelpers.setField(builder, "motions", motions);
            liveness.setQualityConfig(new QualityConfig.Builder().build());
            liveness.setLivenessConfig(new LivenessConfig.Builder().build());
            liveness.setColorConfig(builder.build());
            liveness.setOnlineConfig(new OnlineConfig.Builder().build());
            liveness.setColorListener(this);
            liveness.setOnlineDataSource((data, callback) -> {
                uploaded = data;
                online = callback;
            });
            liveness.setDetectorMode(4);
            // The target covers the whole frame, so the face area lies inside it.
            liveness.setTargetRect(new Rect(0, 0, W, H));
        }
        liveness.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void feed(byte[] frame) {
        liveness.input(frame, 3, W, H, 0);
        settle();
    }

    /**
     * Runs the queue thread's jobs, then the main thread's events.
     */
    private void settle() {
        // Reaches the private handler thread by field names; renaming any of them breaks every
        // test.
        Object detector = ReflectionHelpers.getField(liveness, "mDetector");
        Object queue = ReflectionHelpers.getField(detector, "mLivenessExecuteQueue");
        HandlerThread thread = ReflectionHelpers.getField(queue, "handlerThread");
        // The queue thread runs first because its jobs post the events that the main looper then
        // delivers.
        shadowOf(thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * NV21 frame, dark, with a bright 32x24 face area at (16, 12) when face is true.
     */
    private static byte[] frame(boolean face) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        // Fills the chroma plane with 128, the neutral value; the loop below then overwrites only
        // the first W*H luma bytes.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Example: pixel (16, 12) sits at index 12*64+16 = 784 and gets 220 when face is
                // true, 20 otherwise.
                nv21[y * W + x] = (byte) (face && x >= 16 && x < 48 && y >= 12 && y < 36 ? 220 : 20);
            }
        }
        return nv21;
    }

    @Override
    public void onInit(STResult result) {
        initResult = result;
    }

    @Override
    public void onResult(STResult result, STResultImage firstImage, STResultImage secondImage, STResultImage[] images,
                         STSignedData signedData, byte[] requestId, Map callbackTime) {
        // Only these four values are kept; the first and second images and the request id are
        // ignored.
        this.result = result;
        this.images = images;
        this.signed = signedData;
        this.times = callbackTime;
    }

    @Override
    public void onUpdateStage(int stage) {
        stages.add(stage);
    }

    @Override
    public void onUpdateQualityStatus(int status) {
        events.add("quality " + status);
    }

    @Override
    public void onUpdateFaceRect(Location[] locations) {
        events.add("rect " + locations.length);
    }

    @Override
    public void onUpdateFaceCount(int count) {
        events.add("face " + count);
    }

    @Override
    public void onStart() {
        events.add("colorStart");
    }

    @Override
    public void onUpdateColor(int color, int currentFrame, int totalFrame) {
        // Only the colour is recorded; the frame counters are ignored.
        colors.add(color);
    }

    @Override
    public void onEnd() {
        events.add("colorEnd");
    }
}
