/*
 * Stand-in for the DSL OCR engine's settings (com.dsl.ocr, a native SDK that cannot be had). Only
 * the members that the project calls.
 */
package com.dsl.ocr.bean;

public class DSLOcrSdkConfiger {
    private int isNewOrOldVersion;
    private int isLite;
    private int lost_cnt;
    private boolean occlusion_check;

    public void setIsNewOrOldVersion(int isNewOrOldVersion) {
        this.isNewOrOldVersion = isNewOrOldVersion;
    }

    public void setIsLite(int isLite) {
        this.isLite = isLite;
    }

    /** Frames in a row without the card after which the scan ends as Lost. */
    public void setLost_cnt(int lost_cnt) {
        this.lost_cnt = lost_cnt;
    }

    public int getLost_cnt() {
        return lost_cnt;
    }

    public void setOcclusion_check(boolean occlusion_check) {
        this.occlusion_check = occlusion_check;
    }
}
