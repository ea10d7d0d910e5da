package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * Engine defaults only; stored as JSON by the app.
 */
public class OnlineConfig {
    public static class Builder {
        public OnlineConfig build() {
            return new OnlineConfig();
        }
    }
}
