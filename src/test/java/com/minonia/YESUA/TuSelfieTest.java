/*
 * Runs the selfie liveness screen that JS opens through TuSelfie.callTuSelfie, steering it with
 * host steps for the licence, camera frames, clicks, waits and lifecycle, and reads the JS
 * callback back from printed lines. A passing check returns eight JPEG images. A refused licence
 * leaves the screen waiting, while the back button and a confirmed skip return error objects.
 * Failure codes in the list end the screen, and other codes show a retry dialog. Further tests
 * check that the camera and detectors are let go when the screen is paused or recreated, and that
 * the result screen shows its message and finishes.
 */
package com.minonia.YESUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.widget.TextView;

import com.minonia.host.Host;
import com.minonia.selfie.ui.ColorActivity;
import com.minonia.selfie.ui.ResultActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The selfie liveness screen as JS starts it through TuSelfie.callTuSelfie, on the stand-in
 * liveness engine and the stand-in online server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class TuSelfieTest {
    /**
     * An English, non-retake start; one test swaps its lang value to check the other texts.
     */
    private static final String CALL = "call TuSelfie.callTuSelfie {\"lang\":\"en\",\"isRetake\":false}";
    private static final String CALLBACK = "TuSelfie.callTuSelfie callback 1: ";

    private static Host run(String... lines) throws Exception {
        Host host = new Host(System.out).start();
        for (String line : lines) {
            host.step(line);
        }
        return host;
    }

    private static String callback(Host host) {
        // reduce((a, b) -> b) keeps the last matching line, so after a retry or a second call the
        // newest callback is read. The result is null when no callback was printed.
        return host.printed.stream().filter(l -> l.startsWith(CALLBACK)).reduce((a, b) -> b)
                .map(l -> l.substring(CALLBACK.length())).orElse(null);
    }

    @Test
    public void passingCheckSendsTheImagesOfTheFrames() throws Exception {
        // Twelve frames pass the check, yet only eight images come back, SELFIE_IMAGE_1 to
        // SELFIE_IMAGE_8.
        Host host = run("accept-licence", CALL, "wait 500", "frames 12", "wait 1500");

        JSONArray images = new JSONArray(callback(host)).getJSONArray(0);
        assertEquals(8, images.length());
        JSONObject first = images.getJSONObject(0);
        assertEquals("SELFIE_IMAGE_1", first.getString("type"));
        assertEquals("SELFIE_IMAGE_1.jpg", first.getString("fileName"));
        assertEquals("1.0", first.getString("sdkVersion"));
        byte[] jpeg = Base64.decode(first.getString("base64Str"), Base64.DEFAULT);
        // FF D8 is the JPEG start-of-image marker, so the Base64 text decodes to JPEG data.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("SELFIE_IMAGE_8", images.getJSONObject(7).getString("type"));
        // Once the images are sent, the selfie screen has closed and the main activity is in front
        // again.
        assertTrue(host.front() instanceof MainActivity);
    }

    @Test
    public void refusedLicenceLeavesTheScreenWaitingUntilBack() throws Exception {
        // Without accept-licence the frames run, but the stage text stays empty and no callback is
        // sent until back is pressed.
        Host host = run(CALL, "wait 500", "frames 6", "wait 500");
        assertTrue(host.front() instanceof ColorActivity);
        assertEquals("", ((TextView) host.front().findViewById(R.id.stage)).getText().toString());
        assertEquals(null, callback(host));

        host.step("click back");
        assertEquals("[{\"error\":\"BACK\"}]", callback(host));
    }

    @Test
    public void confirmedSkipSendsSkipIdv() throws Exception {
        Host host = run("accept-licence", CALL, "wait 500", "click crossBtn");
        // The destroyed detector is let go, so no frame reaches it while the dialog is up
        assertNull(ReflectionHelpers.getField(host.front(), "mSTLiveness"));
        // The show step prints the dialog's texts as a line; its file argument is /dev/null
        // because no picture is kept.
        host.step("show /dev/null");
        assertTrue(host.printed.get(0).contains("Skip verification"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.error_alertboxtwo_titletxt, R.id.error_alertboxtwo_messagetxt}) {
            int color = ((TextView) dialog.findViewById(id)).getCurrentTextColor();
            // A text luminance at most about 0.183 reaches the 4.5 contrast ratio on white.
            assertTrue("contrast on white", 1.05 / (Color.luminance(color) + 0.05) >= 4.5);
        }

        host.step("click error_alertboxtwo_confirmbtn");
        assertEquals("[{\"error\":\"SKIP_IDV\"}]", callback(host));
    }

    @Test
    public void anyLanguageButEnglishShowsTheChineseTexts() throws Exception {
        Host host = run("accept-licence", CALL.replace("\"en\"", "\"zh\""), "wait 500", "click crossBtn",
                "show /dev/null", "click error_alertboxtwo_confirmbtn", CALL, "wait 500", "click crossBtn", "show /dev/null");
        // Printed lines come in order: 0 holds the Chinese dialog texts, 1 the SKIP_IDV callback
        // of that confirm, and 2 the dialog texts of the second, English call.
        assertEquals("show /dev/null: [\"略過驗證\",\"你是否要略過身份驗證？\",\"確認\",\"返回\"]", host.printed.get(0));
        assertTrue(host.printed.get(2), host.printed.get(2).contains("Skip verification"));
    }

    @Test
    public void listedFailureEndsTheScreenWithItsCode() throws Exception {
        // The first motion passes, the second one times out (408, in the list) with no images
        Host host = run("accept-licence", CALL, "wait 500", "frames 2", "wait 10500");
        // The error object carries the numeric code itself.
        assertEquals("[{\"error\":408}]", callback(host));
    }

    @Test
    public void unlistedFailureShowsTheErrorDialogAndRetries() throws Exception {
        // No face until the ready timeout (105, not in the list)
        Host host = run("accept-licence", CALL, "wait 10500", "show /dev/null");
        // An unlisted code sends no callback and leaves the dialog up, so the same screen can try
        // again.
        assertTrue(host.printed.get(0).contains("Unsuccessful"));
        assertEquals(null, callback(host));
        // The failed detector is held here so its status can be read after the retry.
        Object failed = ReflectionHelpers.getField(host.front(), "mSTLiveness");

        host.step("click error_alertbox_confirm_btn");
        host.step("wait 500");
        // The retry's new detector replaces the failed one, which is destroyed
        assertEquals(-1, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(failed, "mDetector"), "mDetectorStatus"));
        // After the retry, frames pass as in a first attempt and eight images come back.
        host.step("frames 12");
        host.step("wait 1500");
        assertEquals(8, new JSONArray(callback(host)).getJSONArray(0).length());
    }

    @Test
    public void leftScreenFreesTheCameraAndARecreatedOneItsDetector() throws Exception {
        Host host = run("accept-licence", CALL, "wait 500", "pause");
        // While the screen is paused the camera is closed, so a frame step throws
        // IllegalStateException.
        assertThrows("no open camera while paused", IllegalStateException.class, () -> host.step("frames 1"));

        host.step("resume");
        Activity old = host.front();
        // recreate destroys the old activity, which clears its detector field; the new instance
        // makes its own detector, and the later frames pass through it.
        old.recreate();
        host.step("wait 500");
        assertNull(ReflectionHelpers.getField(old, "mSTLiveness"));
        host.step("frames 12");
        host.step("wait 1500");
        assertEquals(8, new JSONArray(callback(host)).getJSONArray(0).length());
    }

    @Test
    public void resultScreenOpensFromItsStart() {
        Host host = new Host(System.out).start();
        // A result with code 408, which the result screen shows as the timed-out message.
        ResultActivity.Result result = new ResultActivity.Result();
        result.resultCode = 408;
        ResultActivity.start(host.front(), result);
        Intent started = shadowOf(host.front()).getNextStartedActivity();

        // Robolectric only records the started intent, so it is replayed into a new activity built
        // here.
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        assertEquals("Check failed: timed out",
                ((TextView) screen.findViewById(R.id.resultMessage)).getText().toString());
        // goHome finishes the result screen.
        screen.findViewById(R.id.goHome).performClick();
        assertTrue(screen.isFinishing());
    }
}
