/*
 * Stand-in for React Native (com.facebook.react), the host that loads the native modules; it is
 * not rebuilt. Only the members that the project calls.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/** Holds the package list and builds the React context with the modules of every package. */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext reactContext;
    private final List<NativeModule> modules = new ArrayList<>();

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    public synchronized ReactApplicationContext getReactContext() {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                modules.addAll(reactPackage.createNativeModules(reactContext));
            }
        }
        return reactContext;
    }

    public List<NativeModule> getModules() {
        getReactContext();
        return modules;
    }
}
