package com.minonia.selfie.widget.statusbar;

import android.app.Activity;

/**
 * Status bar colour of a screen.
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
