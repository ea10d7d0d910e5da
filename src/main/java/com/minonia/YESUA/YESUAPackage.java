/*
 * Gives React Native four native modules, all built with the same context, and no view managers.
 * JS reaches each module under the name returned by its getName.
 */
package com.minonia.YESUA;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Registers the app's own native modules. */
public class YESUAPackage implements ReactPackage {
	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		List<NativeModule> modules = new ArrayList<>();
		modules.add(new UafModule(reactContext));
		modules.add(new RNFingerprintChangeModule(reactContext));
		// HKIDScanModule registers itself as an activity listener in its constructor, so creating
		// it here is all that scan results need to reach it.
		modules.add(new HKIDScanModule(reactContext));
		modules.add(new TuSelfieModule(reactContext));
		return modules;
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		return Collections.emptyList();
	}
}
