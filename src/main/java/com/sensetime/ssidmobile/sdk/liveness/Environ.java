/*
 * Declares native environment setup, teardown and device-query functions from llvmliveness. init
 * and deinit are static synchronized, so calls from different threads take the Environ class lock
 * one at a time.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import android.content.Context;

final class Environ {
    private static native void nativeDeinit();

    private static native void nativeInit();

    private static int sOnce = 0;

    static native void nativeSetLogger(OnLogsListener onLogsListener);

    private static native String getAndroidId(Context context);

    private static native String getHardwareInfo();

    private static native String getMachineSerialNumber();

    static {
        System.loadLibrary("llvmliveness");
    }

    static synchronized native void init();

    static synchronized native void deinit();
}
