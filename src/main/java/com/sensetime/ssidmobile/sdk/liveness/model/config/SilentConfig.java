package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * Engine defaults only; stored as JSON by the app.
 */
public class SilentConfig {
    public static class Builder {
        public SilentConfig build() {
            return new SilentConfig();
        }
    }
}
