/*
 * Stand-in for React Native (com.facebook.react), the host that loads the native modules; it is
 * not rebuilt. Only the members that the project calls.
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** The JS module that receives events sent from native modules. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
