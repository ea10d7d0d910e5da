/*
 * Drives the HKID card scan screen through the host. open starts the scan from JS with a card
 * version, scan feeds fixed PNG frames from src/test/data/hkid, and assertScanned decodes the two
 * JPEG images carried by the last callback line. The tests cover a full scan, the back and
 * confirmed-skip exits, and a lost card that shows a failure dialog before a new scan succeeds.
 * Native graphics mode lets BitmapFactory decode real pixels for the probe checks.
 */
package com.minonia.YESUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.widget.TextView;

import com.minonia.host.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HKIDScanTest {
    private static final String CARD = "src/test/data/hkid/";
    /**
     * The JSON array after this prefix is the callback's argument list.
     */
    private static final String RESULT = "HKIDScan.callHKIDScan callback 1: ";

    private static Host open(String version) throws Exception {
        Host host = new Host(System.out).start();
        host.step("call HKIDScan.callHKIDScan {\"hkidVersion\":\"" + version + "\",\"lang\":\"en\",\"isRetake\":false}");
        // The wait lets the scan screen come up before any frame or click step reaches it.
        host.step("wait 300");
        return host;
    }

    /** Centre, first move, centre, second move, then held there until the scan ends. */
    private static void scan(Host host, String first, String second) throws Exception {
        host.step("frames 1 " + CARD + "center.png");
        host.step("frames 1 " + CARD + first + ".png");
        host.step("frames 1 " + CARD + "center.png");
        // Seven frames of the second pose hold the card there until the scan ends, and the wait
        // lets the result reach the callback.
        host.step("frames 7 " + CARD + second + ".png");
        host.step("wait 300");
    }

    /**
     * The card image is the centred card, the face image the last frame: the probe point (as
     * fractions of the picture) is lit in the last frame only.
     */
    private static void assertScanned(Host host, String version, double probeX, double probeY) throws Exception {
        String line = host.printed.get(host.printed.size() - 1);
        assertTrue(line, line.startsWith(RESULT));
        // Argument 0 is the array of images, with the card image at index 0 and the face image at
        // index 1, as the type check below requires.
        JSONArray images = new JSONArray(line.substring(RESULT.length())).getJSONArray(0);
        assertEquals(2, images.length());
        int[] lit = new int[2];
        for (int i = 0; i < 2; i++) {
            JSONObject image = images.getJSONObject(i);
            assertEquals(i == 0 ? "HKID_CARD" : "HKID_FACE", image.getString("type"));
            assertEquals(version, image.getString("hkidVersion"));
            byte[] jpeg = Base64.decode(image.getString("base64Str"), Base64.DEFAULT);
            Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // Masking with 0xff keeps the low colour byte, 0 to 255: dark below 64, lit above 192.
            // On a picture 800 wide, the fraction 0.125 samples pixel x 100.
            lit[i] = picture.getPixel((int) (picture.getWidth() * probeX), (int) (picture.getHeight() * probeY)) & 0xff;
        }
        assertTrue("card image at the probe: " + lit[0], lit[0] < 64);
        assertTrue("face image at the probe: " + lit[1], lit[1] > 192);
    }

    @Test
    public void a2018CardTurnedRightThenLeftIsScanned() throws Exception {
        Host host = open("2018");
        scan(host, "right", "left");
        assertScanned(host, "2018", 0.125, 0.5);
    }

    @Test
    public void backButtonAndConfirmedSkipAreReported() throws Exception {
        Host host = open("2018");
        // backBtn ends the first call with BACK. The scan is then opened again, and cancelBtn
        // followed by the dialog's confirm button ends it with SKIP_IDV, each result as its own
        // callback line.
        host.step("click backBtn");
        host.step("call HKIDScan.callHKIDScan {\"hkidVersion\":\"2018\",\"lang\":\"en\",\"isRetake\":false}");
        host.step("wait 300");
        host.step("click cancelBtn");
        host.step("click error_alertboxtwo_confirmbtn");

        assertEquals(RESULT + "[{\"error\":\"BACK\"}]", host.printed.get(0));
        assertEquals(RESULT + "[{\"error\":\"SKIP_IDV\"}]", host.printed.get(1));
    }

    @Test
    public void aLostCardShowsTheFailureAndDetectionRestarts() throws Exception {
        Host host = open("2003");
        File screen = File.createTempFile("hkid", ".png");
        host.step("frames 1 " + CARD + "center.png");
        // Three frames with no image after the centred card lose the card from view, which brings
        // up the failure dialog.
        host.step("frames 3");
        host.step("show " + screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[] {R.id.heading_dialogue, R.id.message_dialogue, R.id.alertBtn}) {
            int color = ((TextView) dialog.findViewById(id)).getCurrentTextColor();
            // Contrast on white (luminance 1) is 1.05 / (L + 0.05); for it to reach 4.5, the text
            // luminance L must be at most about 0.183.
            assertTrue("contrast on white", 1.05 / (Color.luminance(color) + 0.05) >= 4.5);
        }
        // The dialog is waited out so that detection can restart before the new frames are fed.
        host.step("wait 3500");
        scan(host, "up", "down");

        assertTrue(host.printed.get(0), host.printed.get(0).contains("The card was lost from the frame"));
        // The 2003 card turned up then down is checked at its own probe point, 0.5 across and
        // 0.875 down.
        assertScanned(host, "2003", 0.5, 0.875);
    }
}
