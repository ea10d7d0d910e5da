/*
 * Carries the device paths of eight model files for the detector. Each setter writes straight into
 * the one instance the builder created and returns the builder for chaining. build hands out that
 * same instance rather than a copy, so two build calls return one object. A builder used after
 * build keeps changing the config already returned. Any path never set stays null, since no setter
 * checks values or fills in defaults.
 */
package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * Paths of the model files on the device.
 */
public class ModelsConfig {
    public String hunterModelPath;
    public String alignModelPath;
    public String augustModelPath;
    public String eyeStateModelPath;
    public String headPoseModelPath;
    public String livenessModelPath;
    public String pageantModelPath;
    public String colorModelPath;

    public static class Builder {
        private final ModelsConfig config = new ModelsConfig();

        public Builder setHunterModelPath(String path) {
            config.hunterModelPath = path;
            return this;
        }

        public Builder setAlignModelPath(String path) {
            config.alignModelPath = path;
            return this;
        }

        public Builder setAugustModelPath(String path) {
            config.augustModelPath = path;
            return this;
        }

        public Builder setEyeStateModelPath(String path) {
            config.eyeStateModelPath = path;
            return this;
        }

        public Builder setHeadPoseModelPath(String path) {
            config.headPoseModelPath = path;
            return this;
        }

        public Builder setLivenessModelPath(String path) {
            config.livenessModelPath = path;
            return this;
        }

        public Builder setPageantModelPath(String path) {
            config.pageantModelPath = path;
            return this;
        }

        public Builder setColorModelPath(String path) {
            config.colorModelPath = path;
            return this;
        }

        public ModelsConfig build() {
            return config;
        }
    }
}
