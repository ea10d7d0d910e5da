/*
 * Raises the screen brightness of one activity's window while bound and puts it back on unbind.
 * bind has to come first, since it records the value that unbind restores.
 */
package com.minonia.selfie.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightnessHelper {

  private static final int DEFAULT_BRIGHTNESS = 200;
  private Activity mActivity;
  private int mScreenBrightness;

  /**
   * Reads the system brightness setting, or 125 if it is absent; returns 0 when no activity is
   * bound.
   */
  private int getScreenBrightness() {
    if (mActivity != null) {
      return Settings.System
          .getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }
    return 0;
  }

  private void setScreenBrightness(int value) {
    if (mActivity != null) {
      final Window window = mActivity.getWindow();
      final WindowManager.LayoutParams params = window.getAttributes();
      // Window brightness is a 0..1 fraction, so the 0..255 value is divided by 255: 200 gives
      // about 0.78.
      params.screenBrightness = value / 255f;
      window.setAttributes(params);
    }
  }

  public void bind(Activity activity) {
    mActivity = activity;
    mScreenBrightness = getScreenBrightness();
    setScreenBrightness(DEFAULT_BRIGHTNESS);
  }

  public void unbind() {
    // Restores the saved system value as a window override rather than clearing the override.
    setScreenBrightness(mScreenBrightness);
    mActivity = null;
  }
}
