/*
 * Stand-in for the DSL OCR engine (com.dsl.ocr, a native SDK that cannot be had). It reads each
 * NV21 preview frame's brightness: the card is the bright area, its position the centre of that
 * area. A 2018 card (version 2) is turned right then left, a 2003 card (version 1) moved up then
 * down, each time from the centre, then held: the engine reports the steps as the activity reads
 * them (DSLHKCardType names) and ends with a Success result whose images are JPEGs of the first
 * centred frame (card) and the last held frame (face). A card missing for lost_cnt frames in a row
 * ends the scan as Lost.
 */
package com.dsl.ocr.manager;

import android.graphics.Bitmap;

import com.dsl.ocr.bean.DSLOcrSdkConfiger;
import com.dsl.ocr.bean.OCRResult;
import com.dsl.ocr.util.DSLHKCardType.DSLHKIDCardRecStatus;
import com.dsl.ocr.util.DSLHKCardType.DSLHKIDCardResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OcrNative {
    public interface OcrReceiveMessageListener {
        void receiveMessage(String message);
    }

    public interface OcrCallNativeBack {
        void onIdentifyFinish(OCRResult ocrResult);
    }

    /** Frames the card must stay in view, once in the last position, to be held. */
    private static final int HOLD_FRAMES = 3;
    private static final double CENTRED = 0.08;
    private static final double MOVED = 0.15;

    private enum Step { IDLE, FIND, FIRST_MOVE, BACK, SECOND_MOVE, HOLD }

    private static final OcrNative INSTANCE = new OcrNative();
    private final List<OcrReceiveMessageListener> listeners = new CopyOnWriteArrayList<>();
    private OcrCallNativeBack backListener;
    private DSLOcrSdkConfiger configer = new DSLOcrSdkConfiger();
    private Step step = Step.IDLE;
    private int version;
    private boolean pushing;
    private boolean invalid;
    private int lost;
    private int held;
    private byte[] cardImage;

    public static OcrNative getInstance() {
        return INSTANCE;
    }

    public void OcrJniOcrInit(DSLOcrSdkConfiger configer) {
        this.configer = configer;
        step = Step.IDLE;
    }

    /** Starts a scan of a 2003 (1) or 2018 (2) card. */
    public void OcrJniOcrStart(int version) {
        this.version = version;
        step = Step.FIND;
        invalid = false;
        lost = 0;
        send(DSLHKIDCardRecStatus.DSLHKIDCardOperation_BEGIN);
    }

    public void OcrJniResetStatus(int version) {
        step = Step.IDLE;
    }

    public void OcrJniDestory(int version) {
        step = Step.IDLE;
        pushing = false;
    }

    public void startPushBuffer() {
        pushing = true;
    }

    public void stopPushBuffer() {
        pushing = false;
    }

    public void setOcrNativeBackListener(OcrCallNativeBack listener) {
        backListener = listener;
    }

    public void addOcrReceiveMessageListener(OcrReceiveMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOcrReceiveMessageListener(OcrReceiveMessageListener listener) {
        listeners.remove(listener);
    }

    /** One camera preview frame (NV21); ignored unless a scan runs and frames are pushed. */
    public void OcrJniPushBuffer(byte[] nv21, int width, int height) {
        if (!pushing || step == Step.IDLE) {
            return;
        }
        long count = 0, sumX = 0, sumY = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((nv21[y * width + x] & 0xff) >= 128) {
                    count++;
                    sumX += x;
                    sumY += y;
                }
            }
        }
        double area = (double) count / (width * height);
        if (area < 0.05) {
            if (step != Step.FIND && ++lost >= configer.getLost_cnt()) {
                finish(DSLHKIDCardResult.DSLHKIDCardResultStatus_Lost, null);
            }
            return;
        }
        lost = 0;
        if (area > 0.85 || area < 0.15) {
            if (!invalid) {
                invalid = true;
                send(area > 0.85 ? DSLHKIDCardRecStatus.DSLHKIDCardOperation_NEAR
                        : DSLHKIDCardRecStatus.DSLHKIDCardOperation_FAR);
            }
            return;
        }
        if (invalid) {
            invalid = false;
            send(DSLHKIDCardRecStatus.DSLHKIDCardOperation_VALID);
        }
        double dx = (double) sumX / count / width - 0.5;
        double dy = (double) sumY / count / height - 0.5;
        boolean centred = Math.abs(dx) < CENTRED && Math.abs(dy) < CENTRED;
        // A 2018 card turns right then left; a 2003 card moves up then down.
        double first = version == 2 ? dx : -dy;
        switch (step) {
            case FIND:
                if (centred) {
                    cardImage = jpeg(nv21, width, height);
                    step = Step.FIRST_MOVE;
                    send(DSLHKIDCardRecStatus.DSLHKIDCardOperation_ORTH);
                }
                break;
            case FIRST_MOVE:
                if (first > MOVED) {
                    step = Step.BACK;
                    send(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP1);
                }
                break;
            case BACK:
                if (centred) {
                    step = Step.SECOND_MOVE;
                    send(DSLHKIDCardRecStatus.DSLHKIDCardOperation_LEFTDOWN);
                }
                break;
            case SECOND_MOVE:
                if (first < -MOVED) {
                    step = Step.HOLD;
                    held = 0;
                    send(DSLHKIDCardRecStatus.DSLHKIDCardOperation_RESET);
                }
                break;
            case HOLD:
                if (++held == HOLD_FRAMES) {
                    send(DSLHKIDCardRecStatus.DSLHKIDCardOperation_COMPLETE);
                } else if (held == 2 * HOLD_FRAMES) {
                    finish(DSLHKIDCardResult.DSLHKIDCardResultStatus_Success,
                            Arrays.asList(cardImage, jpeg(nv21, width, height)));
                    send(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP3);
                }
                break;
            default:
                break;
        }
    }

    private void finish(DSLHKIDCardResult code, List<byte[]> images) {
        step = Step.IDLE;
        OCRResult result = new OCRResult();
        result.setResCode(code.toString());
        result.setDesc(code.toString());
        result.version = version == 2 ? "2018" : "2003";
        result.data = images;
        result.size = images == null ? 0 : images.size();
        if (backListener != null) {
            backListener.onIdentifyFinish(result);
        }
    }

    private void send(DSLHKIDCardRecStatus status) {
        for (OcrReceiveMessageListener listener : listeners) {
            listener.receiveMessage(status.toString());
        }
    }

    private static byte[] jpeg(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int uv = width * height + (y / 2) * width;
            for (int x = 0; x < width; x++) {
                int l = Math.max(0, (nv21[y * width + x] & 0xff) - 16) * 298;
                int v = (nv21[uv + (x & ~1)] & 0xff) - 128;
                int u = (nv21[uv + (x & ~1) + 1] & 0xff) - 128;
                int r = clamp((l + 409 * v + 128) >> 8);
                int g = clamp((l - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((l + 516 * u + 128) >> 8);
                pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
