/*
 * Builds STResult values that pair a numeric result code with a text message for liveness
 * outcomes. Fixed outcomes such as timeouts, license mismatch and unsupported arch sit in static
 * fields. hackResult and resultFromErrorCode create a new STResult on each call from an int.
 * resultWithMessage builds on resultFromErrorCode and swaps in a caller's message.
 */
package com.sensetime.ssidmobile.sdk;

import com.sensetime.ssidmobile.sdk.liveness.model.STResult;

public abstract class ResultCodes {
    public static STResult licenseMismatchResult = new STResult(6006, "license no match capability online , 6006");

    public static STResult livenessTimeoutResult = new STResult(408, "liveness time out , 408");

    public static STResult readyTimeoutResult = new STResult(105, "ready time out , 105");

    public static STResult onlineTimeoutResult = new STResult(107, "online time out , 107");

    public static STResult liveColorTimeoutResult = new STResult(110, "live color time out , 110");

    public static STResult unsupportedArchResult = new STResult(415, "unsupported system arch , 415");

    public static STResult onlineHackResult = new STResult(1000, "online hack , 1000");

    /**
     * Maps a hack type to a code. Types 2, 3, 5, 6 and 7 give 1102, 1103, 1105, 1106 and 1107,
     * type 4 gives 2000, and every other value, including 0, 1 and negatives, falls to 1000. Only
     * the two liveness branches put the type number into the message, so type 9 yields code 1000
     * with message "liveness hack , 9".
     */
    public static STResult hackResult(int type) {
        int code;
        String str;
        if (type == 7) {
            code = 1107;
            str = "color hack,COLOR_HACK_WEAK_LIGHT";
        } else if (type == 6) {
            code = 1106;
            str = "color hack,COLOR_SAMPLE_FAILED";
        } else if (type == 5) {
            code = 1105;
            str = "color hack,LIGHT_CAPTCHA_SAMPLE_FAILED";
        } else if (type == 4) {
            code = 2000;
            str = "liveness hack , " + type;
        } else if (type == 3) {
            code = 1103;
            str = "color hack,LIGHT_CAPTCHA";
        } else if (type == 2) {
            code = 1102;
            str = "color hack";
        } else {
            code = 1000;
            str = "liveness hack , " + type;
        }
        return new STResult(code, str);
    }

    public static STResult resultWithMessage(int errorCode, String message) {
        // The message can be replaced here because resultFromErrorCode returns a fresh STResult on
        // each call, so no other caller sees the change; the code stays as mapped.
        STResult result = resultFromErrorCode(errorCode);
        result.message = message;
        return result;
    }

    /**
     * Most error codes pass through unchanged, but several are remapped to a different result
     * code: 6026 becomes 109, 6003 becomes 106, 6005 and 6030 both become 101, and 6029 becomes
     * 1106. For example, 6005 returns code 101 with message "load license failed , 6005". Any code
     * not listed, such as 42, returns 2000 with "other error , 42".
     */
    public static STResult resultFromErrorCode(int errorCode) {
        int code;
        String str;
        switch (errorCode) {
            case 0:
                code = 0;
                str = "Success , " + errorCode;
                break;
            case 108:
                str = "defake hack , " + errorCode;
                code = 108;
                break;
            case 6008:
                str = "license miss critical key , " + errorCode;
                code = 6008;
                break;
            case 6026:
                str = "online frames not enough , " + errorCode;
                code = 109;
                break;
            case 6033:
                str = "license appid not match , " + errorCode;
                code = 6033;
                break;
            case 6035:
                str = "license platform unsupported , " + errorCode;
                code = 6035;
                break;
            case 6002:
                str = "tracking lost , " + errorCode;
                code = 6002;
                break;
            case 6003:
                str = "system error, " + errorCode;
                code = 106;
                break;
            case 6005:
                str = "load license failed , " + errorCode;
                code = 101;
                break;
            case 6006:
                str = "license no match capability , " + errorCode;
                code = 6006;
                break;
            case 6029:
                str = "color hack,COLOR_SAMPLE_FAILED";
                code = 1106;
                break;
            case 6030:
                str = "load locense other error , " + errorCode;
                code = 101;
                break;
            case 6031:
                str = "license expired , " + errorCode;
                code = 6031;
                break;
            default:
                code = 2000;
                str = "other error , " + errorCode;
                break;
        }
        return new STResult(code, str);
    }
}
