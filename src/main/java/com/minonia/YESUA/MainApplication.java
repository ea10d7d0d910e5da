/*
 * Supplies React Native's host with its package list. At start, it sets up preferences and the
 * Airbridge SDK, using an app name and a token read from string resources.
 */
package com.minonia.YESUA;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.minonia.selfie.utils.PreferenceUtil;

import co.ab180.airbridge.reactnative.AirbridgeReactNative;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: holds the React Native package list that the main activity builds its
 * context from.
 */
public class MainApplication extends Application implements ReactApplication {
	private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
		@Override
		protected List<ReactPackage> getPackages() {
			// YESUAPackage adds the app's own modules, and AirbridgeReactNative adds the SDK's
			// bridge modules.
			List<ReactPackage> packages = new ArrayList<>();
			packages.add(new YESUAPackage());
			packages.add(new AirbridgeReactNative());
			return packages;
		}
	};

	@Override
	public ReactNativeHost getReactNativeHost() {
		return reactNativeHost;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs in Application.onCreate, before any activity or React module starts, so
		// preferences are ready for them.
		PreferenceUtil.init(this);
		AirbridgeReactNative.initializeSDK(this, getString(R.string.AIR_BRIDGE_APP_NAME),
				getString(R.string.AIR_BRIDGE_APP_SDK_TOKEN));
	}
}
