/*
 * Stand-in for the DSL OCR engine's overtime timer (com.dsl.ocr, a native SDK that cannot be had):
 * a scan not stopped within the set seconds calls every added callback once.
 */
package com.dsl.ocr.util;

import android.os.Handler;
import android.os.Looper;

import com.dsl.ocr.manager.DSLTimerTaskCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DSLTimerTask {
    private static final DSLTimerTask INSTANCE = new DSLTimerTask();
    private final List<DSLTimerTaskCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Runnable exceed = () -> {
        for (DSLTimerTaskCallBack callBack : callBacks) {
            callBack.exceedResult();
        }
    };
    private Handler handler;
    private int overTimes = 20;

    public static DSLTimerTask getInstance() {
        return INSTANCE;
    }

    public void setOverTimes(int seconds) {
        overTimes = seconds;
    }

    public void addDSLTimerTaskCallBack(DSLTimerTaskCallBack callBack) {
        callBacks.add(callBack);
    }

    /** Starts the count again from now. */
    public void startOverTime() {
        stopOverTimer();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(exceed, overTimes * 1000L);
    }

    public void stopOverTimer() {
        if (handler != null) {
            handler.removeCallbacks(exceed);
            handler = null;
        }
    }
}
