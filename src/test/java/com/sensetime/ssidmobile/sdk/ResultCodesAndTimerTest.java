/*
 * Checks two parts the liveness flow rests on: ResultCodes, which maps engine error codes and
 * fixed cases to result codes and messages, and the TimerManager singleton, whose callbacks run on
 * the main looper.
 */
package com.sensetime.ssidmobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The code mapping and timer rules that the liveness flow rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultCodesAndTimerTest {

    @Test
    public void codesMapAsTheFlowReportsThem() {
        assertEquals(0, ResultCodes.resultFromErrorCode(0).code);
        // 6005 and 6030 both map to 101, while an unknown code such as 12345 falls to 2000. The
        // message ends with the engine code after a comma.
        assertEquals(101, ResultCodes.resultFromErrorCode(6005).code);
        assertEquals("load license failed , 6005", ResultCodes.resultFromErrorCode(6005).message);
        assertEquals(101, ResultCodes.resultFromErrorCode(6030).code);
        assertEquals(2000, ResultCodes.resultFromErrorCode(12345).code);
        assertEquals(1103, ResultCodes.hackResult(3).code);
        assertEquals(105, ResultCodes.readyTimeoutResult.code);
        assertEquals(408, ResultCodes.livenessTimeoutResult.code);
        assertEquals("online hack , 1000", ResultCodes.onlineHackResult.message);
    }

    @Test
    public void aTimerWithTheSameIdReplacesTheOldAndCancelStopsIt() {
        List<String> finished = new ArrayList<>();
        TimerManager timers = TimerManager.getInstance();
        timers.startTimerWithCallback(1, 1000, () -> finished.add("first"));
        timers.startTimerWithCallback(1, 2000, () -> finished.add("second"));
        timers.startTimerWithCallback(2, 500, () -> finished.add("cancelled"));
        timers.cancelTimerById(2);
        // Idling 2100 ms passes both the 1000 and 2000 ms marks, yet only "second" fires: reusing
        // id 1 replaced the first timer, and id 2 was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(List.of("second"), finished);
        // cancelAll clears the shared singleton so that no timer outlives this test.
        timers.cancelAll();
    }
}
