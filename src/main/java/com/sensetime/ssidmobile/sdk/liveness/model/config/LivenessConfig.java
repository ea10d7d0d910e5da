package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * Engine defaults only; stored as JSON by the app.
 */
public class LivenessConfig {
    public static class Builder {
        public LivenessConfig build() {
            return new LivenessConfig();
        }
    }
}
