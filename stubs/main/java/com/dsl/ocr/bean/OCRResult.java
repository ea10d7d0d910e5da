/*
 * Stand-in for the DSL OCR engine's result (com.dsl.ocr, a native SDK that cannot be had). Only
 * the members that the project calls.
 */
package com.dsl.ocr.bean;

import java.util.List;

public class OCRResult {
    /** A DSLHKCardType.DSLHKIDCardResult name. */
    public String resCode;
    public String desc;
    public String version;
    /** Encoded images: the card first, the face last. */
    public List<byte[]> data;
    public int size;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}
