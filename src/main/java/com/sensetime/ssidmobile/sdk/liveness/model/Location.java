/*
 * Holds one face rectangle as four final edges in frame pixels. The constructor accepts any
 * values, unchecked and unordered.
 */
package com.sensetime.ssidmobile.sdk.liveness.model;

/**
 * Face rectangle in frame pixels.
 */
public class Location {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Location(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
