package com.sensetime.ssidmobile.sdk.liveness.model;

/**
 * Signed result: the signed content and its signature.
 */
public class STSignedData {
    public final byte[] data;
    public final String signature;

    public STSignedData(byte[] data, String signature) {
        this.data = data;
        this.signature = signature;
    }
}
