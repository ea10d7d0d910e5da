package com.sensetime.ssidmobile.sdk.liveness;

/**
 * Colour phase events; color is an ARGB value from STColor.
 */
public interface OnColorListener {
    void onStart();

    void onUpdateColor(int color, int currentFrame, int totalFrame);

    void onEnd();
}
