package com.minonia.hkidscan.ocr.util;

/**
 * State shared by the scan screen and its starter.
 */
public class Contants {
    /** Card version to scan: 1 the 2003 card, 2 the 2018 card. Set before the scan starts. */
    public static int isOldOrNew = 2;
    /** When the card was first found straight in the frame. */
    public static long dORTHTimeStamp;
    /** When the hold step began. */
    public static long dRecStartExposureTimeStamp;
    /** One id per opened scan screen. */
    public static String uuId;
}
