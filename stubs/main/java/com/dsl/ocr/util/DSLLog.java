/*
 * Stand-in for the DSL OCR engine's logger (com.dsl.ocr, a native SDK that cannot be had): writes
 * to android.util.Log.
 */
package com.dsl.ocr.util;

import android.util.Log;

public class DSLLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String message) {
        Log.e("DSLLog", message);
    }
}
