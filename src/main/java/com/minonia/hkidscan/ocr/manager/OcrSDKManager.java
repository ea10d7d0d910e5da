package com.minonia.hkidscan.ocr.manager;

import android.content.Context;

import java.io.File;

/**
 * Where a finished scan leaves its images: DSLHKIDActivity writes them, whoever started it reads
 * them. The paths are set by init, in the app's files directory.
 */
public class OcrSDKManager {
    public static String za_hk_idcard;
    public static String za_hk_face;

    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "hkid");
        za_hk_idcard = new File(dir, "za_hk_idcard.jpg").getPath();
        za_hk_face = new File(dir, "za_hk_face.jpg").getPath();
    }
}
