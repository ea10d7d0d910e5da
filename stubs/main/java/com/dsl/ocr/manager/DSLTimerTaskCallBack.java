/*
 * Stand-in for the DSL OCR engine's overtime callback (com.dsl.ocr, a native SDK that cannot be
 * had).
 */
package com.dsl.ocr.manager;

public interface DSLTimerTaskCallBack {
    void exceedResult();
}
