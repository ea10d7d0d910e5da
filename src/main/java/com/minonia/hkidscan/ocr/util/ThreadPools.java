package com.minonia.hkidscan.ocr.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work of the scan. One thread, so tasks run in the order given: the images of a
 * finished scan are written before the video reports that it is finished.
 */
public class ThreadPools {
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
