package com.sensetime.ssidmobile.sdk.liveness;

/**
 * Sends the packed request to the server and hands the answer to the callback.
 */
public interface OnOnlineDataSourceListener {
    void uploadData(byte[] data, OnlineCallback callback);
}
