package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * Stored as JSON by the app, so the field name is its stored form.
 */
public class DefakeConfig {
    public boolean isDefake;

    public static class Builder {
        private boolean isDefake = false;

        public DefakeConfig build() {
            DefakeConfig config = new DefakeConfig();
            config.isDefake = isDefake;
            return config;
        }
    }
}
