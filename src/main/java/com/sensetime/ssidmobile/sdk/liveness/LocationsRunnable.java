/*
 * Pairs a LivenessNativeBridge with an array of Location values as a Runnable; run is native, from
 * the llvmliveness library loaded at class initialization.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.liveness.model.Location;

class LocationsRunnable implements Runnable {
    final LivenessNativeBridge bridge;
    final Location[] locations;

    static {
        System.loadLibrary("llvmliveness");
    }

    @Override
    public native void run();

    LocationsRunnable(LivenessNativeBridge livenessNativeBridge, Location[] locations) {
        this.bridge = livenessNativeBridge;
        this.locations = locations;
    }
}
