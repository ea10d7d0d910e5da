/*
 * Callback pair reporting that a video finished or hit an error.
 */
package com.minonia.hkidscan.ocr.receiver;

public interface VideoCallBackInterface {
    void  videoFinished();
    void videoError();
}
