package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * Ready timeout: from start until a face is found. Motion timeout: for each motion.
 */
public class MotionConfig {
    public long readyTimeoutMillis;
    public long motionTimeoutMillis;

    public static class Builder {
        private long readyTimeoutMillis = 10000;
        private long motionTimeoutMillis = 10000;

        public MotionConfig build() {
            MotionConfig config = new MotionConfig();
            config.readyTimeoutMillis = readyTimeoutMillis;
            config.motionTimeoutMillis = motionTimeoutMillis;
            return config;
        }
    }
}
