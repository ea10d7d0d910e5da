package com.sensetime.ssidmobile.sdk.liveness.constants;

/**
 * Colours of the colour phase, as ARGB ints.
 */
public final class STColor {
    public static final int BLUE = 0xFF0000FF;
    public static final int GREEN = 0xFF00FF00;
    public static final int RED = 0xFFFF0000;
    public static final int YELLOW = 0xFFFFFF00;

    private STColor() {
    }
}
