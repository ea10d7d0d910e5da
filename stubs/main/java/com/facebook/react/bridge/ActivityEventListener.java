/*
 * Stand-in for React Native (com.facebook.react), the host that loads the native modules; it is
 * not rebuilt. Only the members that the project calls.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
