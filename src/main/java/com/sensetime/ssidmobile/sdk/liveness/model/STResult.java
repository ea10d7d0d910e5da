/*
 * Pairs a status code with a message. Both fields remain mutable.
 */
package com.sensetime.ssidmobile.sdk.liveness.model;

public class STResult {
    public int code;
    public String message;

    public STResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
