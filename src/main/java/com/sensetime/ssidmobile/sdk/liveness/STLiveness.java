/*
 * A thin facade over one detector. init builds a LivenessNativeBridge, hands it the context and
 * detector and then the listener, attaches it, and only then initialises the detector with the
 * config. Every other instance method forwards straight to the same detector. The static setLogger
 * sends both SdkLogger and LivenessDetector logging to one listener, so it affects every instance.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.ssidmobile.sdk.SdkLogger;
import com.sensetime.ssidmobile.sdk.liveness.model.config.ColorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.DefakeConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.DetectorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.LivenessConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.OnlineConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.QualityConfig;

/**
 * Public facade: one instance drives one LivenessDetector session. Events come back on the main
 * thread through the listener given to init.
 */
public class STLiveness {
    /**
     * Version of this facade.
     */
    private static final String VERSION = "1.0";

    /**
     * Created with the facade and never replaced, so repeated init calls on one instance reuse
     * this detector.
     */
    private final LivenessDetector mDetector = new LivenessDetector();

    public STLiveness() {
    }

    public static void setLogger(OnLogsListener listener) {
        SdkLogger.setLogListener(listener);
        LivenessDetector.setLogger(listener);
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * The result, licence failures included, arrives through listener.onInit.
     */
    public void init(Context context, DetectorConfig config, OnLivenessListener listener) {
        LivenessNativeBridge bridge = new LivenessNativeBridge();
        // The bridge gets the context and detector first and the listener second, through its two
        // overloads of a.
        bridge.a(context, mDetector);
        bridge.a(listener);
        // The bridge is attached before init, so the detector already holds it when initialisation
        // begins.
        mDetector.attach(bridge);
        mDetector.init(context, config);
    }

    public void input(byte[] image, int format, int width, int height, int rotation) {
        mDetector.input(image, format, width, height, rotation);
    }

    public void start() {
        // start maps to startLiveness, while stop, restart and destroy keep the detector's own
        // names.
        mDetector.startLiveness();
    }

    public void stop() {
        mDetector.stop();
    }

    public void restart() {
        mDetector.restart();
    }

    public void destroy() {
        mDetector.destroy();
    }

    public void setTargetRect(Rect rect) {
        // Sends the size and centre, not the corners. Rect(150,325,850,1025) becomes width 700,
        // height 700, centre 500,675. A null rect throws before the detector is reached.
        mDetector.setTargetRect(rect.width(), rect.height(), rect.centerX(), rect.centerY());
    }

    public void setDetectorMode(int mode) {
        mDetector.setDetectorMode(mode);
    }

    public void setQualityConfig(QualityConfig config) {
        mDetector.setQualityConfig(config);
    }

    public void setLivenessConfig(LivenessConfig config) {
        mDetector.setLivenessConfig(config);
    }

    public void setColorConfig(ColorConfig config) {
        mDetector.setColorConfig(config);
    }

    public void setOnlineConfig(OnlineConfig config) {
        mDetector.setOnlineConfig(config);
    }

    public void setDefakeConfig(DefakeConfig config) {
        mDetector.setDefakeConfig(config);
    }

    public void setColorListener(OnColorListener listener) {
        mDetector.setColorListener(listener);
    }

    public void setOnlineDataSource(OnOnlineDataSourceListener listener) {
        mDetector.setOnlineDataSource(listener);
    }
}
