/*
 * Reports screen measurements and a device class to JavaScript through promises. getDeviceType
 * tries, in order, the Fire TV system feature, the television UI mode, the smallest-width
 * configuration and finally the physical screen diagonal, returning at the first step that gives
 * an answer; isTablet resolves true only when that answer is TABLET.
 */
package com.minonia.YESUA;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.learnium.RNDeviceInfo.DeviceType;

public class UafModule extends ReactContextBaseJavaModule {
	private final ReactApplicationContext context;

	UafModule(ReactApplicationContext reactContext) {
			super(reactContext);
			this.context = reactContext;
	}

	@Override
	public String getName() {
			return "UafModule";
	}

	@ReactMethod
	public void getScreenWidth(Promise promise) {
			Configuration config = context.getResources().getConfiguration();
			// Width in dp for the current configuration, so it changes when the device rotates.
			promise.resolve(config.screenWidthDp);
	}

	@ReactMethod
	public void getSmallestScreenWidth(Promise promise) {
			Configuration config = context.getResources().getConfiguration();
			// Smallest width does not change with rotation, which makes it the steadier size
			// value.
			promise.resolve(config.smallestScreenWidthDp);
	}

	@ReactMethod
	public void isTablet(Promise promise) {
			// TV, HANDSET and UNKNOWN all resolve false.
			promise.resolve(getDeviceType() == DeviceType.TABLET);
	}

	/**
	 * The TV checks come first so that a television is never classed as a tablet by its width.
	 */
	public DeviceType getDeviceType() {
			UiModeManager uiManager =
					(UiModeManager) context.getSystemService(context.UI_MODE_SERVICE);

			// Amazon Fire TV devices report the amazon.hardware.fire_tv feature
			if (context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
					return DeviceType.TV;
			}

			if (uiManager != null) {
					if (uiManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
							// The device runs in television UI mode
							return DeviceType.TV;
					}
			}

			DeviceType deviceTypeResult = getDeviceTypeFromResourceConfiguration();
			// UNKNOWN arises here only when smallestScreenWidthDp is 0, which is what sends
			// control on to the physical-size check.
			if ((deviceTypeResult != null) && (deviceTypeResult != DeviceType.UNKNOWN)) {
					return deviceTypeResult;
			}

			// Fall back to the physical screen size
			return getDeviceTypeFromPhysicalSize();
	}

	private DeviceType getDeviceTypeFromResourceConfiguration() {
			Resources resources = context.getResources();
			Configuration configuration = resources.getConfiguration();
			int smallestScreenWidthDp = configuration.smallestScreenWidthDp;

			if (smallestScreenWidthDp == 0) {
					// Configuration variable is missing, so the type can't be detected from it
					return DeviceType.UNKNOWN;
			}

			final int TABLET_MIN_DP = 600;
			// For example 600 gives TABLET and 411 gives HANDSET.
			if (smallestScreenWidthDp >= TABLET_MIN_DP) {
					// A smallest screen width of at least 600dp is treated as a tablet
					return DeviceType.TABLET;
			} else {
					return DeviceType.HANDSET;
			}
	}

	private DeviceType getDeviceTypeFromPhysicalSize() {
			WindowManager windowManager =
					(WindowManager) context.getSystemService(context.WINDOW_SERVICE);
			if (windowManager == null) {
					return DeviceType.UNKNOWN;
			}

			DisplayMetrics metrics = new DisplayMetrics();
			// Real metrics cover the full display, including areas taken by system bars.
			windowManager.getDefaultDisplay().getRealMetrics(metrics);

			// For example 1080 by 2340 pixels at 420 dpi on both axes gives about 2.57 by 5.57
			// inches, a diagonal near 6.14, which is HANDSET.
			double widthInches = (double) metrics.widthPixels / metrics.xdpi;
			double heightInches = (double) metrics.heightPixels / metrics.ydpi;
			double sizeForSpecifiedUnit =
					Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

			final double MIN_HANDSET_SIZE = 3.0;
			final double MAX_HANDSET_SIZE = 6.9;
			final double MAX_TABLET_SIZE = 18.0;

			// Each band includes its upper bound: exactly 6.9 is HANDSET and exactly 18.0 is
			// TABLET.
			if (sizeForSpecifiedUnit < MIN_HANDSET_SIZE) {
					// Less than 3" is not a handset
					return DeviceType.UNKNOWN;
			} else if (sizeForSpecifiedUnit <= MAX_HANDSET_SIZE) {
					return DeviceType.HANDSET;
			} else if (sizeForSpecifiedUnit <= MAX_TABLET_SIZE) {
					// Above 6.9" up to 18" devices are assumed to be tablets
					return DeviceType.TABLET;
			} else {
					// Above 18" the type is unknown
					return DeviceType.UNKNOWN;
			}
	}

}
