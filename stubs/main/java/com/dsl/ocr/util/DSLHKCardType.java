/*
 * Stand-in for the DSL OCR engine's status names (com.dsl.ocr, a native SDK that cannot be had):
 * the engine's messages and result codes are these names.
 */
package com.dsl.ocr.util;

public class DSLHKCardType {
    public enum DSLHKIDCardRecStatus {
        DSLHKIDCardOperation_BEGIN,
        DSLHKIDCardOperation_ORTH,
        DSLHKIDCardOperation_LEFTDOWN,
        DSLHKIDCardOperation_RESET,
        DSLHKIDCardOperation_COMPLETE,
        DSLHKIDCardOperation_VALID,
        DSLHKIDCardOperation_BLUR,
        DSLHKIDCardOperation_FAR,
        DSLHKIDCardOperation_NEAR,
        DSLHKIDCardOperation_OUT_OF_RANGE,
        DSLHKIDCardOperation_NO_PARALLEL_TO_MOBILEPHONE,
        DSLHKIDCardOperation_OCCLUSION,
        DSLHKIDCardOperation_INVALID,
        DSLHKIDCardOperation_STOP1,
        DSLHKIDCardOperation_STOP2,
        DSLHKIDCardOperation_STOP3
    }

    public enum DSLHKIDCardResult {
        DSLHKIDCardResultStatus_Success,
        DSLHKIDCardResultStatus_Exposure,
        DSLHKIDCardResultStatus_Lost,
        DSLHKIDCardResultStatus_Overtime,
        DSLHKIDCardResultStatus_FirstActionOver,
        DSLHKIDCardResultStatus_Dark,
        DSLHKIDCardResultStatus_VideoFail,
        DSLHKIDCardResultStatus_Invalid
    }
}
