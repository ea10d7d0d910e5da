/*
 * Stand-in for the R class of com.facebook.common (another library's resources): its dialog
 * theme points at the app's plain dialog style.
 */
package com.facebook.common;

public final class R {
    public static final class style {
        public static int com_facebook_auth_dialog = com.minonia.YESUA.R.style.privatedialog;
    }
}
