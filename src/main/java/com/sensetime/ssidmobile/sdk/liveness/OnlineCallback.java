/*
 * Receives the server's answer bytes after an upload.
 */
package com.sensetime.ssidmobile.sdk.liveness;

public interface OnlineCallback {
    void call(byte[] response);
}
