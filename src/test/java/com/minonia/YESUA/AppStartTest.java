/*
 * Starts the app in a Robolectric host and drives its native modules the way JS calls them,
 * reading each resolve or callback back as a line in host.printed. One test checks the application
 * and front activity classes and that two modules list the expected methods. The other two tests
 * interleave configuration and enrollment steps with module calls, then compare the printed lines
 * by index, so each index matches the order of the call steps.
 */
package com.minonia.YESUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minonia.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndListsItsModules() {
        Host host = new Host(System.out).start();
        host.printModules();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(host.front() instanceof MainActivity);
        assertTrue(host.printed.stream().anyMatch(l -> l.startsWith("module UafModule:") && l.contains("isTablet")));
        assertTrue(host.printed.stream().anyMatch(l -> l.startsWith("module RNFingerprintChangeModule:")
                && l.contains("hasFingerPrintChanged")));
    }

    @Test
    public void screenWidthAndTabletFollowTheDeviceConfiguration() throws Exception {
        Host host = new Host(System.out).start();
        // Qualifier steps change the device configuration between calls and print nothing, so
        // printed index 0 is the first call's result.
        host.step("qualifiers w411dp-h891dp");
        host.step("call UafModule.getScreenWidth");
        host.step("call UafModule.isTablet");
        // The configuration is 1280dp by 800dp in landscape, so the smallest width is the shorter
        // side, 800, and isTablet turns true where the 411dp-wide one gave false.
        host.step("qualifiers w1280dp-h800dp-land");
        host.step("call UafModule.getSmallestScreenWidth");
        host.step("call UafModule.isTablet");

        assertEquals("UafModule.getScreenWidth resolve: 411", host.printed.get(0));
        assertEquals("UafModule.isTablet resolve: false", host.printed.get(1));
        assertEquals("UafModule.getSmallestScreenWidth resolve: 800", host.printed.get(2));
        assertEquals("UafModule.isTablet resolve: true", host.printed.get(3));
    }

    @Test
    public void fingerprintChangeIsReportedOnceAfterEnrollment() throws Exception {
        Host host = new Host(System.out).start();
        host.step("call RNFingerprintChangeModule.testingCall");
        host.step("call RNFingerprintChangeModule.hasFingerPrintChanged");
        // Before enrollment the check reports false. The first check after enrollment reports true
        // and the next one false again, so the change is reported only once.
        host.step("enroll");
        host.step("call RNFingerprintChangeModule.hasFingerPrintChanged");
        host.step("call RNFingerprintChangeModule.hasFingerPrintChanged");

        // Each hasFingerPrintChanged result arrives as callback 1 with a one-element array.
        String result = "RNFingerprintChangeModule.hasFingerPrintChanged callback 1: ";
        assertEquals("RNFingerprintChangeModule.testingCall resolve: Hello from RNFingerprintChangeModule",
                host.printed.get(0));
        assertEquals(result + "[false]", host.printed.get(1));
        assertEquals(result + "[true]", host.printed.get(2));
        assertEquals(result + "[false]", host.printed.get(3));
    }
}
