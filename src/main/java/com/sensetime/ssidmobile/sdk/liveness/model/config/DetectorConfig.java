/*
 * Holds what the detector reads at init: licence text, model paths and resultJpegMaxSize, which
 * stays 0 unless set. The builder fills a single instance in place and build returns that same
 * object. Setters called after build therefore still change a config already handed out.
 */
package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * licenseContent is the licence text itself, not a path; the engine checks it at init.
 */
public class DetectorConfig {
    public String licenseContent;
    public ModelsConfig modelsConfig;
    public int resultJpegMaxSize;

    public static class Builder {
        private final DetectorConfig config = new DetectorConfig();

        public Builder setLicenseContent(String licenseContent) {
            config.licenseContent = licenseContent;
            return this;
        }

        public Builder setModelsConfig(ModelsConfig modelsConfig) {
            config.modelsConfig = modelsConfig;
            return this;
        }

        public Builder setResultJpegMaxSize(int resultJpegMaxSize) {
            config.resultJpegMaxSize = resultJpegMaxSize;
            return this;
        }

        public DetectorConfig build() {
            return config;
        }
    }
}
