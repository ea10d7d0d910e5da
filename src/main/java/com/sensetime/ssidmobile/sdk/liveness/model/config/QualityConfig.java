package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * Engine defaults only; stored as JSON by the app.
 */
public class QualityConfig {
    public static class Builder {
        public QualityConfig build() {
            return new QualityConfig();
        }
    }
}
