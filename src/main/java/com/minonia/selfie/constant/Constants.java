/*
 * Holds fixed model file names and chooses a license file name each time getLicense is called.
 * Because the preference is read on every call and nothing is cached, a change to the online
 * setting changes the returned name straight away.
 */
package com.minonia.selfie.constant;

import com.minonia.selfie.utils.PreferenceUtil;

public class Constants {


    public static final String MODEL_LIVENESS_FILE_NAME = "KM_RGB_Liveness_General_Full_FP32_10.1.77_half_compression_v2_origin.model";

    public static final String MODEL_COLORFUL_FILE_NAME = "KM_RGB_ColorfulLiveness_General_FullDiff_FP32_8.0.2_half_compression_v2_origin.model";

    public static final String MODEL_HUNTER_FILE_NAME = "KM_Hunter_LargeFace_Gray_ppl_9.6.4_half_compression_v2_origin.model";

    public static final String MODEL_AUGUST_FILE_NAME = "KM_August_Face_Gray_PPL_2.6.3_half_compression_v2_origin.model";

    /**
     * 头部姿态模型
     * */
    public static final String MODEL_HEADPOSE_FILE_NAME = "KM_Headpose_106_ppl_2.3.0_half_compression_v2_origin.model";

    /**
     * 对齐模型
     * */
    public static final String MODEL_ALIGN_FILE_NAME = "KM_Align_occlusion_106_1.19.6.model";

    /**
     * 睁闭眼模型
     * */
    public static final String MODEL_EYESTATE_FILE_NAME = "KM_eyestate_ppl_3.6.1_half_compression_v2_origin.model";

    public static final String MODEL_PAGEANT_FILE_NAME = "KM_Pageant_88id_Fcfp32_ppl_1.0.7_half_compression_v2_origin.model";



    /**
     * Returns the online license name when PreferenceUtil.isOnlineAble() is true, otherwise the
     * offline name.
     */
    public static String getLicense() {

        if (PreferenceUtil.isOnlineAble()) {
            return "SSID-3.0_online.lic";
        } else {
            return "SSID-3.0_offline.lic";
        }

    }


}
