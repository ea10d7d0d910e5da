package com.sensetime.ssidmobile.sdk.liveness.model.config;

/**
 * The motions asked before the colour phase, in order (1 blink, 2 mouth, 4 nod, 8 yaw).
 */
public class ColorConfig {
    public int[] motions;

    public static class Builder {
        // Set by reflection in ColorActivity, so the name must stay "motions"
        private int[] motions = new int[]{1, 2};

        public ColorConfig build() {
            ColorConfig config = new ColorConfig();
            config.motions = motions;
            return config;
        }
    }
}
