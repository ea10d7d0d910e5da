/*
 * Delivers an OCR outcome as an integer code plus a result string.
 */
package com.minonia.hkidscan.ocr.receiver;

public interface HKOcrResultCallBack {
    void result(int resultCode, String result);
}
