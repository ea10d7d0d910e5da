/*
 * Gets a session's events: onInit with the init outcome, onResult with the result images, signed
 * data, request id and timings, and updates for stage, quality status, face rectangles and face
 * count.
 */
package com.sensetime.ssidmobile.sdk.liveness;

import com.sensetime.ssidmobile.sdk.liveness.model.Location;
import com.sensetime.ssidmobile.sdk.liveness.model.STResult;
import com.sensetime.ssidmobile.sdk.liveness.model.STResultImage;
import com.sensetime.ssidmobile.sdk.liveness.model.STSignedData;

import java.util.Map;

/**
 * Session events, delivered on the main thread.
 */
public interface OnLivenessListener {
    void onInit(STResult result);

    void onResult(STResult result, STResultImage firstImage, STResultImage secondImage, STResultImage[] images,
                  STSignedData signedData, byte[] requestId, Map callbackTime);

    void onUpdateStage(int stage);

    void onUpdateQualityStatus(int status);

    void onUpdateFaceRect(Location[] locations);

    void onUpdateFaceCount(int count);
}
