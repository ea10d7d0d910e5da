package com.sensetime.ssidmobile.sdk.liveness.model;

/**
 * A result picture: JPEG bytes, its size, and the face found in it (null when none).
 */
public class STResultImage {
    public final byte[] image;
    public final int width;
    public final int height;
    public final Location location;

    public STResultImage(byte[] image, int width, int height, Location location) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.location = location;
    }
}
