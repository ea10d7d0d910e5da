/*
 * Runs a camera-based Hong Kong identity card scan screen. It configures a native OCR engine,
 * starts the camera shortly after resume, and turns the engine's status strings into prompts,
 * Lottie animations, sounds and a step progress bar. Status messages and final results arrive
 * through the OcrNative listener callbacks and are replayed on the UI thread by pushMessage and
 * pushResult; recording events arrive through videoCallBackInterface. Failures show an
 * ExposureDialog that restarts detection by button or after three seconds, and the video-finished
 * event returns RESULT_OK with the card version. The delayRun and isCompleted flags, the single
 * tipsHandler runnable slot and the timer are shared across these paths, and stopSDK tears the
 * engine down before every finish call.
 */
package com.minonia.hkidscan.ocr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.dsl.ocr.bean.DSLOcrSdkConfiger;
import com.dsl.ocr.bean.OCRResult;
import com.dsl.ocr.manager.DSLTimerTaskCallBack;
import com.dsl.ocr.manager.OcrNative;
import com.dsl.ocr.util.DSLHKCardType;
import com.dsl.ocr.util.DSLHKCardType.DSLHKIDCardRecStatus;
import com.dsl.ocr.util.DSLHKCardType.DSLHKIDCardResult;
import com.dsl.ocr.util.DSLLog;
import com.dsl.ocr.util.DSLTimerTask;
import com.learnium.RNDeviceInfo.DeviceType;
import com.learnium.RNDeviceInfo.resolver.DeviceTypeResolver;
import com.minonia.YESUA.R;
import com.minonia.YESUA.views.SkipIdvDialog;
import com.minonia.hkidscan.ocr.manager.OcrSDKManager;
import com.minonia.hkidscan.ocr.receiver.DSLOcrReceiverMessage;
import com.minonia.hkidscan.ocr.receiver.VideoCallBackInterface;
import com.minonia.hkidscan.ocr.util.AnimationUtils;
import com.minonia.hkidscan.ocr.util.Contants;
import com.minonia.hkidscan.ocr.util.FileUtils;
import com.minonia.hkidscan.ocr.util.ThreadPools;
import com.minonia.hkidscan.ocr.util.VoicePlayer;
import com.minonia.hkidscan.ocr.views.CameraBaseView;
import com.minonia.hkidscan.views.ExposureDialog;

import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Activity that is both the OCR engine's message and result listener and the click listener for
 * its own dialogs, so onClick dispatches on the clicked view id rather than on the dialog.
 */
public class DSLHKIDActivity extends Activity implements OcrNative.OcrReceiveMessageListener, OcrNative.OcrCallNativeBack, View.OnClickListener {

    private static final String TAG = "DSLHKIDActivity";
    private TextView step_text, tips_text, invalid_text;
    View progress;
    private CameraBaseView mCameraView;
    /**
     * Text shown before the latest tip change; setNextTipsText updates it and nothing in this
     * class reads it back.
     */
    private String prev_tips_text = "";
    ImageView za_hk_direction_img, za_hk_2003_direction_img, cancelBtn, backBtn;
    LottieAnimationView lottieView;
    LinearLayout success_layout;
    TextView success_tips_text;
    ImageView rectangleView;
    ExposureDialog exposureDialog;
    /**
     * Set only after OcrJniOcrStart returns without throwing; startDetection refuses to run while
     * it is false, so the dialogs cannot restart an engine that never started.
     */
    private boolean isSdkInitialized = false;
    /**
     * Base64 of the first captured image, written from a ThreadPools worker after a successful
     * result, so a UI-thread read right after success may still see the empty value.
     */
    String templateImage = "";
    /**
     * Created while the activity is being constructed on the main thread, so posted runnables run
     * on the UI thread and may touch views directly.
     */
    Handler tipsHandler = new Handler();
    /**
     * Drives the three-second auto-dismiss of the failure dialog; it is cancelled and set to null
     * in onStop and after each dismissal, and dismissDialogScheduler recreates it when null.
     */
    Timer timer = new Timer();
    /**
     * Single slot for the one pending delayed task, either the onResume start-up task or the ORTH
     * prompt; each new one removes the previous before being posted.
     */
    Runnable runnable;
    Boolean isRetake;
    /**
     * Gates the delayed ORTH prompt and the STOP1/STOP2 prompts; handleFailResult clears it so
     * those prompts stay off after a failure, and a BEGIN message sets it again.
     */
    private boolean delayRun = true;
    /**
     * Set when the STOP3 message arrives; onResume then skips camera and engine restart, so a
     * completed scan is not started over after the screen returns.
     */
    private boolean isCompleted = false;
    /**
     * Time of the last accepted cancel tap, used for a 500 ms debounce; it starts at 0, so the
     * first tap always passes.
     */
    private long viewUpdateMillis;
    /**
     * Display width in pixels, refreshed on each camera layout change and used for the progress
     * bar and the tablet alert sizing.
     */
    int screenWidth;

    String lang;
    int timeout;
    Locale myLocale;

    SkipIdvDialog skipIdvDialog;
    AlertDialog tabletAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_newid);
        isCompleted = false;
        serviceInit();
        lang = this.getIntent().getStringExtra("lang");
        // The timeout extra later becomes the engine overtime limit in onResume; isRetake hides
        // the cancel button whenever detection starts.
        timeout = this.getIntent().getIntExtra("timeout", 20);
        isRetake = this.getIntent().getBooleanExtra("isRetake", false);
        // Only the exact value "en" selects English; a missing extra (null) or any other value
        // falls back to Chinese.
        if ("en".equals(lang)) {
            myLocale = new Locale("en");
        } else {
            myLocale = new Locale("zh");
        }

        Resources res = getResources();
        // Updating the default locale and the resource configuration before views read strings
        // makes every later getString call use the chosen language.
        Locale.setDefault(myLocale);
        Configuration config = res.getConfiguration();
        config.setLocale(myLocale);
        config.setLayoutDirection(myLocale);
        this.createConfigurationContext(config);
        res.updateConfiguration(config, res.getDisplayMetrics());
        RelativeLayout maskLayout = findViewById(R.id.cardId_layout);
        // Pads the mask layout by the stable top and bottom insets so the overlay clears the
        // status and navigation bars; left and right padding are kept as they are.
        ViewCompat.setOnApplyWindowInsetsListener(maskLayout, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getStableInsetTop(), v.getPaddingRight(), insets.getStableInsetBottom());
            return insets;
        });
        // The camera view comes from the shared receiver singleton, and onResume fetches it again
        // because the instance may differ after the camera was closed in onStop.
        mCameraView=DSLOcrReceiverMessage.getInstance().init(this);
        /**
         * Check isTablet OR NOT
         */
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        Log.d("IDV_UI", "screenWidth =>" + screenWidth);
        // The tablet check runs on every layout change of the camera view, not once. On a tablet
        // the first one shows a non-cancelable alert whose only button ends the activity with 10006.
        mCameraView.addOnLayoutChangeListener((view, i, i1, i2, i3, i4, i5, i6, i7) -> {
            DeviceTypeResolver deviceTypeResolver = new DeviceTypeResolver(DSLHKIDActivity.this);
            boolean isTablet = deviceTypeResolver.getDeviceType() == DeviceType.TABLET;
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            Log.d("IDV_UI", "onLayoutChange => isTablet :" + isTablet);
            // The null check on tabletAlert makes sure only one alert is ever built, even though
            // layout changes keep calling this listener.
            if (isTablet && tabletAlert == null) {
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View alertView = inflater.inflate(R.layout.error_alertbox_onebtn, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(DSLHKIDActivity.this, com.facebook.common.R.style.com_facebook_auth_dialog);
                builder.setView(alertView);

                View alertboxone_layout = alertView.findViewById(R.id.alertboxone_layout);
                // The alert spans the full screen width, and the side padding below is derived
                // from that width.
                alertboxone_layout.getLayoutParams().width = screenWidth;

                TextView alertbox_titletxt = alertView.findViewById(R.id.error_alertbox_titletxt);
                View alert_content = alertView.findViewById(R.id.alert_content);
                // Example: a width of 1600 px gives 1600 × 0.234375 = 375, halved to 187.5 and
                // truncated to 187 px on each side.
                int marginSide = (int) ((screenWidth * 0.234375) / 2);
                alert_content.setPadding(marginSide, 0, marginSide, 0);
                TextView alertbox_messagetxt = alertView.findViewById(R.id.error_alertbox_messagetxt);

                Button alertbox_confirmbtn = alertView.findViewById(R.id.error_alertbox_confirm_btn);
                alertbox_confirmbtn.setText(getResources().getString(R.string.notSupportTabletConfirmBtn));

                // With cancelling disabled, the confirm button is the only way out of the alert,
                // and onBackPressed does nothing either.
                builder.setCancelable(false);

                alertbox_titletxt.setText(getResources().getString(R.string.notSupportTabletTitle));
                alertbox_messagetxt.setText(getResources().getString(R.string.notSupportTabletMessage));

                AlertDialog alertDialog = builder.create();
                tabletAlert = alertDialog;
                //set position and size of dialog
                Window window = alertDialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM); // Set the gravity of the dialog
                // Show the alert dialog
                alertDialog.show();
                // The click listener is attached after show; it stops the recording, returns
                // result 10006 with the launch intent and tears the engine down before finishing.
                alertbox_confirmbtn.setOnClickListener(v -> {
                    DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
                    Intent intent = getIntent();
                    alertDialog.dismiss();
                    setResult(10006, intent);
                    stopSDK();
                    finish();
                });
            }
        });

        step_text = findViewById(R.id.step_text);
        progress = findViewById(R.id.progress);
        tips_text = findViewById(R.id.tips_text);
        invalid_text = findViewById(R.id.invalid_text);

        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(view -> {
            // Debounce: with taps at 1000 ms and 1300 ms the gap of 300 is under 500, so the
            // second tap is ignored.
            if (System.currentTimeMillis() - viewUpdateMillis < 500) {
                return;
            }
            viewUpdateMillis = System.currentTimeMillis();
            // Detection is stopped before the skip dialog appears; that dialog's buttons either
            // finish with 10006 or restart detection through onClick.
            stopDetection();
            skipIdvDialog = new SkipIdvDialog(this);
            skipIdvDialog.setOnClickConfirmListener(this);
            skipIdvDialog.setOnClickCancelListener(this);
            skipIdvDialog.show();
        });
        backBtn = findViewById(R.id.backBtn);
        // The on-screen back button is the normal way out and returns 10005, since the system back
        // key is swallowed by onBackPressed.
        backBtn.setOnClickListener(view -> {
            DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
            setResult(10005, getIntent());
            stopSDK();
            finish();
        });

        rectangleView = findViewById(R.id.rectView);
        /**
         * Update rectangleView size
         */
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams vp = rectangleView.getLayoutParams();
        // The frame is 90% of the screen width and keeps an 85.6:54 ratio; for 1080 px the width
        // is 972 and the height is round(972 × 54 / 85.6) = 613.
        vp.width = (int) Math.round(screenWidth * 0.9);
        rectangleView.getLayoutParams().height = (int) Math.round(screenWidth * 0.9 * 54 / 85.6);

        lottieView = findViewById(R.id.lottieView);
        success_layout = findViewById(R.id.success_layout);
        success_tips_text = findViewById(R.id.success_tips_text);
        za_hk_direction_img = findViewById(R.id.za_hk_direction_img);
        za_hk_2003_direction_img = findViewById(R.id.za_hk_2003_direction_img);

        // The engine is configured once per creation with the current card version from
        // Contants.isOldOrNew; the start call in initHKOcr relies on this init having run first.
        DSLOcrSdkConfiger sdkConfiger = new DSLOcrSdkConfiger();
        sdkConfiger.setIsNewOrOldVersion(Contants.isOldOrNew);
        sdkConfiger.setIsLite(0);
        sdkConfiger.setLost_cnt(3);
        sdkConfiger.setOcclusion_check(true);
        OcrNative.getInstance().OcrJniOcrInit(sdkConfiger);
        // Listeners are registered after init; stopSDK removes the message listener and the video
        // callback again before the engine is destroyed.
        OcrNative.getInstance().setOcrNativeBackListener(this);
        OcrNative.getInstance().addOcrReceiveMessageListener(this);
        DSLOcrReceiverMessage.getInstance().addVideoCallBackInterface(videoCallBackInterface);
        // Reads the bundled SDK configuration only to log it; its contents are not passed to the
        // engine here.
        getConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from the delayed onResume task. It starts the engine, then the buffer push, the
     * animation and the camera; if start throws, the INIT_ERROR failure dialog is shown instead.
     */
    private void initHKOcr() {
        try {
            OcrNative.getInstance().OcrJniOcrStart(Contants.isOldOrNew);
            isSdkInitialized = true;
            Log.d("DSLHKIDActivity", "OCR Native initialization successful");
            // This check always passes because the flag was set just above; any exception from the
            // calls below still falls into the catch and clears the flag.
            if (isSdkInitialized) {
                OcrNative.getInstance().startPushBuffer();
                AnimationUtils.getInstance().animationPrepare();
                // Retake runs hide the cancel button, so the skip dialog cannot be reached and
                // only the back button can leave.
                if (isRetake) {
                    cancelBtn.setVisibility(View.GONE);
                } else {
                    cancelBtn.setVisibility(View.VISIBLE);
                }
                mCameraView.startCamera();
            }
        } catch (Exception e) {
            isSdkInitialized = false;
            Log.e("DSLHKIDActivity", "OCR Native initialization failed: " + e.getMessage());
            handleFailResult("INIT_ERROR");
        }
    }

    @Override
    public void receiveMessage(String message) {
        pushMessage(message);
    }

    @Override
    public void onIdentifyFinish(OCRResult ocrResult) {
        pushResult(ocrResult);
    }

    /**
     * VideoCall Back
     */
    VideoCallBackInterface videoCallBackInterface = new VideoCallBackInterface() {
        @Override
        public void videoError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tips_text.setText(getResources().getString(R.string.DSLHKIDCardOperation_BEGIN));
                    updateStep(DSLHKIDCardRecStatus.DSLHKIDCardOperation_BEGIN);
                    stopDetection();
                    lottieView.setVisibility(View.GONE);
                    // An existing dialog is reused as it is, so if a failure dialog is already
                    // open this error shows that one rather than a VIDEOERROR one.
                    if (exposureDialog == null) {
                        exposureDialog = new ExposureDialog(DSLHKIDActivity.this, "VIDEOERROR", lang, Contants.isOldOrNew == 2 ? "2018" : "2003");
                    }
                    exposureDialog.setOnClickListener(DSLHKIDActivity.this);
                    if (!isFinishing()) {
                        exposureDialog.show();
                        dismissDialogScheduler();
                    }
                }
            });
        }

        @Override
        public void videoFinished() {
            DSLLog.i("视频录制", "videoFinished");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishScan();
                }
            });
        }
    };

    /**
     * Maps each engine status string to UI changes on the UI thread. Prompts for the 2018 card
     * (isOldOrNew 2) ask for right and left turns, the others ask for up and down moves; strings
     * that match no status are ignored.
     */
    private void pushMessage(final String msg) {
        DSLLog.i("message========>", msg);
        Log.d("IDV_LOG", "Result message = " + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_BEGIN.toString())) {
                    // BEGIN re-enables the delayed prompts that a failure switched off, so a fresh
                    // attempt shows its instructions again.
                    delayRun = true;
                    success_layout.setVisibility(View.GONE);
                    setNextTipsText(getResources().getString(R.string.DSLHKIDCardOperation_BEGIN));
                    updateStep(DSLHKIDCardRecStatus.DSLHKIDCardOperation_BEGIN);

                    if (Contants.isOldOrNew == 2) {
                        lottieView.setAnimation(R.raw.new_card_with_hand_turn_right);
                        za_hk_direction_img.setImageResource(R.mipmap.rec_rotation_direction_right);
                        // The direction arrow is loaded but kept invisible until the delayed ORTH
                        // prompt shows it.
                        za_hk_direction_img.setVisibility(View.INVISIBLE);
                    } else {
                        lottieView.setAnimation(R.raw.old_card_with_hand_move_upward);
                        za_hk_2003_direction_img.setImageResource(R.mipmap.rec_rotation_direction_up);
                        za_hk_2003_direction_img.setVisibility(View.INVISIBLE);
                    }
                    lottieView.setVisibility(View.VISIBLE);
                    lottieView.playAnimation();
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_ORTH.toString())) {
                    success_layout.setVisibility(View.GONE);
                    // The overtime countdown starts here, when the card is first held squarely,
                    // and not when the camera opens.
                    DSLTimerTask.getInstance().startOverTime();
                    Contants.dORTHTimeStamp = new Date().getTime();
                    VoicePlayer.getInstance().initSoundPool(DSLHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLHKIDActivity.this, 1, 0);
                    tipsHandler.removeCallbacks(runnable);
                    // The prompt waits one second so the user can see the squared-card state; if a
                    // failure clears delayRun in the meantime, the prompt is skipped when it runs.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (delayRun) {
                                updateStep(DSLHKIDCardRecStatus.DSLHKIDCardOperation_ORTH);
                                rectangleView.setImageResource(R.mipmap.rec_card_bk);
                                if (Contants.isOldOrNew == 2) {
                                    za_hk_direction_img.setVisibility(View.VISIBLE);
                                    setNextTipsText(getResources().getString(R.string.card_move_right));
                                    AnimationUtils.getInstance().startRotation(rectangleView, 0, 20, true, 1);
                                } else {
                                    za_hk_2003_direction_img.setVisibility(View.VISIBLE);
                                    setNextTipsText(getResources().getString(R.string.card_move_up));
                                    AnimationUtils.getInstance().startRotation(rectangleView, 0, 20, false, 3);
                                }
                            }
                        }
                    };
                    tipsHandler.postDelayed(runnable, 1000);
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_LEFTDOWN.toString())) {
                    success_layout.setVisibility(View.GONE);
                    updateStep(DSLHKIDCardRecStatus.DSLHKIDCardOperation_LEFTDOWN);
                    rectangleView.setImageResource(R.mipmap.rec_card_bk);
                    VoicePlayer.getInstance().initSoundPool(DSLHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLHKIDActivity.this, 1, 0);
                    // The previous animation is closed and the pending ORTH prompt removed, so a
                    // late delayed prompt cannot overwrite this second-direction instruction.
                    AnimationUtils.getInstance().animationClosed();
                    tipsHandler.removeCallbacks(runnable);
                    if (Contants.isOldOrNew == 2) {
                        za_hk_direction_img.setImageResource(R.mipmap.rec_rotation_direction_left);
                        za_hk_direction_img.setVisibility(View.VISIBLE);
                        setNextTipsText(getResources().getString(R.string.card_move_left));
                        lottieView.setAnimation(R.raw.new_card_with_hand_turn_left);
                    } else {
                        za_hk_2003_direction_img.setImageResource(R.mipmap.rec_rotation_direction_down);
                        za_hk_2003_direction_img.setVisibility(View.VISIBLE);
                        setNextTipsText(getResources().getString(R.string.card_move_down));
                        lottieView.setAnimation(R.raw.old_card_with_hand_move_downward);
                    }
                    lottieView.setVisibility(View.VISIBLE);
                    lottieView.playAnimation();
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_RESET.toString())) {
                    // Records when the hold-still phase starts; the 2018 card turns the flashlight
                    // on here and the older card keeps it off.
                    Contants.dRecStartExposureTimeStamp = new Date().getTime();
                    rectangleView.setImageResource(R.mipmap.rec_card_bk);
                    success_layout.setVisibility(View.VISIBLE);
                    success_tips_text.setText(getResources().getString(R.string.card_hold));
                    setNextTipsText(getResources().getString(R.string.card_hold_message));
                    if (Contants.isOldOrNew == 2) {
                        za_hk_direction_img.setVisibility(View.GONE);
                        // Start and end angles are both the current rotation, so the frame stays
                        // where the last movement left it.
                        AnimationUtils.getInstance().startRotation(rectangleView, AnimationUtils.getInstance().getDegrees(), AnimationUtils.getInstance().getDegrees(), true, 1);
                        mCameraView.changeFlashLight(true);

                    } else {
                        za_hk_2003_direction_img.setVisibility(View.GONE);
                        AnimationUtils.getInstance().startRotation(rectangleView, AnimationUtils.getInstance().getDegrees(), AnimationUtils.getInstance().getDegrees(), false, 3);
                        mCameraView.changeFlashLight(false);
                    }
                    VoicePlayer.getInstance().initSoundPool(DSLHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLHKIDActivity.this, 1, 0);
                    AnimationUtils.getInstance().animationStop();
                    tipsHandler.removeCallbacks(runnable);
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_COMPLETE.toString())) {
                    success_layout.setVisibility(View.VISIBLE);
                    success_tips_text.setText(getResources().getString(R.string.card_hold));
                    setNextTipsText(getResources().getString(R.string.card_hold_message));
                    VoicePlayer.getInstance().initSoundPool(DSLHKIDActivity.this);
                    VoicePlayer.getInstance().playSound(DSLHKIDActivity.this, 1, 0);
                    AnimationUtils.getInstance().animationClosed();
                    rectangleView.setImageResource(R.mipmap.rec_card_bk);
                    if (Contants.isOldOrNew == 2) {
                        za_hk_direction_img.setVisibility(View.GONE);
                        mCameraView.changeFlashLight(true);
                        // Same hold-still prompt as RESET, but with the direction values 2 and 4
                        // that STOP2 uses, matching the second movement.
                        AnimationUtils.getInstance().startRotation(rectangleView, AnimationUtils.getInstance().getDegrees(), AnimationUtils.getInstance().getDegrees(), true, 2);
                    } else {
                        za_hk_2003_direction_img.setVisibility(View.GONE);
                        mCameraView.changeFlashLight(false);
                        AnimationUtils.getInstance().startRotation(rectangleView, AnimationUtils.getInstance().getDegrees(), AnimationUtils.getInstance().getDegrees(), false, 4);
                    }
                    tipsHandler.removeCallbacks(runnable);
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_VALID.toString())) {
                    rectangleView.setImageResource(R.mipmap.rec_card_bk);
                    // A valid frame swaps the error line back to the normal tip line that
                    // handleInvalidDetectStatus had hidden.
                    tips_text.setVisibility(View.VISIBLE);
                    invalid_text.setVisibility(View.GONE);
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_BLUR.toString())) {
                    // Each quality problem (blur, distance, range, tilt, occlusion, invalid) shows
                    // its own message in place of the tip and marks the frame as not aligned.
                    handleInvalidDetectStatus(getResources().getString(R.string.DSLHKIDCardOperation_BLUR));
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_FAR.toString())) {
                    handleInvalidDetectStatus(getResources().getString(R.string.DSLHKIDCardOperation_FAR));
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_NEAR.toString())) {
                    handleInvalidDetectStatus(getResources().getString(R.string.DSLHKIDCardOperation_NEAR));
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString())) {
                    handleInvalidDetectStatus(getResources().getString(R.string.DSLHKIDCardOperation_OUT_OF_RANGE));
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_NO_PARALLEL_TO_MOBILEPHONE.toString())) {
                    handleInvalidDetectStatus(getResources().getString(R.string.DSLHKIDCardOperation_NO_PARALLEL_TO_MOBILEPHONE));
                } else if (msg.equals(DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OCCLUSION.toString())) {
                    handleInvalidDetectStatus(getResources().getString(R.string.DSLHKIDCardOperation_OCCLUSION));
                } else if (msg.equals(DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_INVALID.toString())) {
                    handleInvalidDetectStatus(getResources().getString(R.string.DSLHKIDCardOperation_INVALID));
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP1.toString())) {
                    updateStep(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP1);
                    // STOP1 asks the user to bring the card back to centre and animates the frame
                    // back to 0 degrees; it is skipped after a failure.
                    if (delayRun) {
                        success_tips_text.setText(getResources().getString(R.string.back_to_center));
                        success_layout.setVisibility(View.VISIBLE);
                        rectangleView.setImageResource(R.mipmap.rec_card_bk);
                        setNextTipsText(getResources().getString(R.string.card_reset));
                        if (Contants.isOldOrNew == 1) {
                            za_hk_2003_direction_img.setVisibility(View.GONE);
                            AnimationUtils.getInstance().endRotation(rectangleView, 0, AnimationUtils.getInstance().getDegrees(), false, 3);
                        } else {
                            za_hk_direction_img.setVisibility(View.GONE);
                            AnimationUtils.getInstance().endRotation(rectangleView, 0, AnimationUtils.getInstance().getDegrees(), true, 1);
                        }
                    }
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP2.toString())) {
                    if (delayRun) {
                        rectangleView.setImageResource(R.mipmap.rec_card_bk);
                        if (Contants.isOldOrNew == 1) {
                            za_hk_2003_direction_img.setImageResource(R.mipmap.rec_rotation_direction_down);
                            za_hk_2003_direction_img.setVisibility(View.VISIBLE);
                            setNextTipsText(getResources().getString(R.string.card_move_down));
                            // The second movement rotates toward -20 degrees, mirroring the +20 of
                            // the first.
                            AnimationUtils.getInstance().startRotation(rectangleView, 0, -20, false, 4);
                        } else {
                            za_hk_direction_img.setImageResource(R.mipmap.rec_rotation_direction_left);
                            za_hk_direction_img.setVisibility(View.VISIBLE);
                            setNextTipsText(getResources().getString(R.string.card_move_left));
                            AnimationUtils.getInstance().startRotation(rectangleView, 0, -20, true, 2);
                        }
                    }
                } else if (msg.equals(DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP3.toString())) {
                    success_layout.setVisibility(View.VISIBLE);
                    success_tips_text.setText(getResources().getString(R.string.card_hold));
                    setNextTipsText(getResources().getString(R.string.card_hold_message));
                    za_hk_2003_direction_img.setVisibility(View.GONE);
                    za_hk_direction_img.setVisibility(View.GONE);
                    // STOP3 ends the capture: marking completion keeps onResume from restarting,
                    // and completedDetection stops the camera, the recording and the timer.
                    isCompleted = true;
                    completedDetection();
                }
            }
        });
    }

    /**
     * Stops capture without resetting the engine status, unlike stopDetection, so the engine can
     * still deliver its final result and the video-finished event.
     */
    private void completedDetection() {
        mCameraView.changeFlashLight(false);
        DSLTimerTask.getInstance().stopOverTimer();
        OcrNative.getInstance().stopPushBuffer();
        DSLOcrReceiverMessage.getInstance().stopVideo();
        DSLOcrReceiverMessage.getInstance().stopCamera();
    }

    /**
     * Handles the engine's final outcome on the UI thread. Success shows the success text and
     * saves images in the background; the failure codes open the shared failure dialog with a
     * label; FirstActionOver only changes the tip; any other code is ignored.
     */
    private void pushResult(OCRResult ocrResult) {
        DSLLog.i("message pushResult========>", ocrResult.resCode + "==" + ocrResult.desc + "》》》" + ocrResult.version);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rectangleView.setImageResource(R.mipmap.rec_card_bk);
                if (ocrResult.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Success.toString())) {
                    setNextTipsText(getResources().getString(R.string.DSLHKIDCardResultStatus_Success));
                    success_layout.setVisibility(View.VISIBLE);
                    success_tips_text.setText(getResources().getString(R.string.DSLHKIDCardResultStatus_Success));
                    ThreadPools.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The first image is written as the card file and the last as the face
                            // file; when size reports one image, both files get the same bytes.
                            if (ocrResult.data != null && ocrResult.size > 0) {
                                templateImage = Base64.encodeToString(ocrResult.data.get(0), Base64.DEFAULT);
                                FileUtils.createFileWithByte(ocrResult.data.get(0), OcrSDKManager.za_hk_idcard);
                                FileUtils.createFileWithByte(ocrResult.data.get(ocrResult.data.size() - 1), OcrSDKManager.za_hk_face);
                            }
                        }
                    });
                } else if (ocrResult.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Exposure.toString())) {
                    handleFailResult("EXPOSURE");
                } else if (ocrResult.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Lost.toString())) {
                    handleFailResult("LOST");
                } else if (ocrResult.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Overtime.toString())) {
                    handleFailResult("OVERTIME");
                } else if (ocrResult.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_FirstActionOver.toString())) {
                    // This code does not stop detection; it only changes the tip.
                    setNextTipsText(getResources().getString(R.string.DSLHKIDCardResultStatus_FirstActionOver));
                } else if (ocrResult.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Dark.toString())) {
                    handleFailResult("DARK");
                } else if (ocrResult.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_VideoFail.toString())) {
                    handleFailResult("VIDEO_FAIL");
                } else if (ocrResult.resCode.equals(DSLHKIDCardResult.DSLHKIDCardResultStatus_Invalid.toString())) {
                    handleFailResult("INVALID");
                }
            }
        });
    }

    /**
     * Restarts scanning whenever the screen returns, unless a scan already completed. The camera
     * view is fetched again and the engine start is delayed 200 ms through tipsHandler, so onStop
     * can cancel it if the screen leaves quickly.
     */
    protected void onResume() {
        super.onResume();
        if (isCompleted) return;
        mCameraView=DSLOcrReceiverMessage.getInstance().init(this);
        tipsHandler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                rectangleView.setVisibility(View.VISIBLE);
                // The overtime limit is the timeout extra, 20 when it is missing.
                DSLTimerTask.getInstance().setOverTimes(timeout);
                // A callback is added on each resume; when the limit passes it builds an Overtime
                // result and sends it through pushResult, which opens the OVERTIME failure dialog.
                DSLTimerTask.getInstance().addDSLTimerTaskCallBack(new DSLTimerTaskCallBack() {
                    @Override
                    public void exceedResult() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OCRResult res = new OCRResult();
                                res.setDesc("overtime");
                                res.setResCode(DSLHKIDCardResult.DSLHKIDCardResultStatus_Overtime.toString());
                                pushResult(res);
                            }
                        });
                    }
                });
                initHKOcr();
            }
        };
        tipsHandler.postDelayed(runnable, 200);
    }

    /**
     * Cancels the dialog timer and every pending handler task, including the delayed start and the
     * ORTH prompt, then resets the screen to step one and closes the camera. The engine itself is
     * destroyed only when the activity is finishing.
     */
    protected void onStop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tipsHandler != null) {
            tipsHandler.removeCallbacksAndMessages(null);
        }
        if (isFinishing()) {
            // The finish paths already call stopSDK, so when finishing, the teardown runs a second
            // time here.
            stopSDK();
        }
        super.onStop();
        updateStep(DSLHKIDCardRecStatus.DSLHKIDCardOperation_BEGIN);
        tips_text.setText(getResources().getString(R.string.idcard_operation_title23));
        rectangleView.setImageResource(R.mipmap.rec_card_un_bk);
        rectangleView.setVisibility(View.GONE);
        za_hk_2003_direction_img.setVisibility(View.GONE);
        za_hk_direction_img.setVisibility(View.GONE);
        stopDetection();
        DSLOcrReceiverMessage.getInstance().closeCamera();
        lottieView.setVisibility(View.GONE);
    }

    /**
     * Stops the flashlight, animation, overtime timer, recording, camera and buffer push, then
     * resets the engine status, so startDetection can begin a fresh attempt without running init
     * again.
     */
    private void stopDetection() {
        mCameraView.changeFlashLight(false);
        AnimationUtils.getInstance().animationClosed();
        DSLTimerTask.getInstance().stopOverTimer();
        if (DSLOcrReceiverMessage.getInstance() != null) {
            DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
            DSLOcrReceiverMessage.getInstance().stopCamera();
        }
        if (OcrNative.getInstance() != null) {
            OcrNative.getInstance().stopPushBuffer();
            OcrNative.getInstance().OcrJniResetStatus(Contants.isOldOrNew);
        }
        success_layout.setVisibility(View.GONE);
        za_hk_2003_direction_img.setVisibility(View.GONE);
        za_hk_direction_img.setVisibility(View.GONE);
        rectangleView.setImageResource(R.mipmap.rec_card_un_bk);
    }

    /**
     * Restarts a stopped attempt: buffer push, animation, camera, overtime countdown, then engine
     * start. Used by the failure dialog button, its three-second auto-dismiss and the skip
     * dialog's back button.
     */
    private void startDetection() {
        if (!isSdkInitialized) {
            Log.e("DSLHKIDActivity", "Cannot start detection: SDK not initialized");
            return;
        }

        OcrNative.getInstance().startPushBuffer();
        AnimationUtils.getInstance().animationPrepare();
        if (isRetake) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
        }
        mCameraView.startCamera();
        DSLTimerTask.getInstance().startOverTime();
        OcrNative.getInstance().OcrJniOcrStart(Contants.isOldOrNew);
    }

    public void setInvalidText(String message) {
        invalid_text.setText(message);
        invalid_text.setVisibility(View.VISIBLE);
        tips_text.setVisibility(View.GONE);
    }

    /**
     * Skips empty text and text already shown. Example: tip "A" with previous tip "" and new text
     * "B" gives previous "A" and tip "B"; then new text "A" leaves previous at "A" and sets the
     * tip to "A".
     */
    public void setNextTipsText(String message) {
        if (!Objects.equals(message, tips_text.getText().toString()) && !TextUtils.isEmpty(message)) {
            if (!Objects.equals(prev_tips_text, message)) {
                Log.d(TAG, "IDV_LOG: setNextTipsText - set prev_tips_text to = " + tips_text.getText().toString());
                prev_tips_text = tips_text.getText().toString();
            }
            Log.d(TAG, "IDV_LOG: setNextTipsText - set tips_text to = " + message);
            tips_text.setText(message);
        } else {
            Log.d(TAG, "IDV_LOG: setNextTipsText - return");
        }
    }

    @Override
    public void onBackPressed() {
        // Swallowing the system back key forces every exit through the buttons, each of which sets
        // a result code and calls stopSDK.
        return;
    }

    /**
     * Sets the step label and the progress bar width to screenWidth × step / 3. Example: a width
     * of 1080 at step 2 gives 720 px; any other status gives step 0, an empty label and a width of
     * 0.
     */
    public void updateStep(DSLHKIDCardRecStatus status) {
        int pg = 0;
        String str = "";
        switch (status) {
            case DSLHKIDCardOperation_BEGIN: {
                pg = 1;
                str = getResources().getString(R.string.za_step_1);
                break;
            }
            case DSLHKIDCardOperation_STOP1: {
                pg = 2;
                str = getResources().getString(R.string.za_step_2);
                break;
            }
            case DSLHKIDCardOperation_LEFTDOWN: {
                pg = 3;
                str = getResources().getString(R.string.za_step_3);
                break;
            }
            case DSLHKIDCardOperation_ORTH:
                pg = 1;
                str = getResources().getString(R.string.za_step_1);
                break;
            default:
                break;
        }
        step_text.setText(str);
        ViewGroup.LayoutParams layoutParams = progress.getLayoutParams();
        layoutParams.width = screenWidth * pg / 3;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The failure dialog's button cancels the auto-dismiss timer so detection is not restarted
        // a second time, then restarts it at once.
        if (id == R.id.alertBtn) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (exposureDialog != null) {
                if (exposureDialog.isShowing()) {
                    exposureDialog.dismiss();
                    exposureDialog = null;
                }
            }
            startDetection();
        } else if (id == R.id.error_alertboxtwo_confirmbtn) {
            DSLOcrReceiverMessage.getInstance().isAlertStopVideo();
            if (skipIdvDialog != null) {
                if (skipIdvDialog.isShowing()) {
                    skipIdvDialog.dismiss();
                    skipIdvDialog = null;
                }
            }
            setResult(10006, getIntent());
            stopSDK();
            finish();

        } else if (id == R.id.error_alertboxtwo_backbtn) {
            if (skipIdvDialog != null) {
                if (skipIdvDialog.isShowing()) {
                    skipIdvDialog.dismiss();
                    skipIdvDialog = null;
                }
            }
            startDetection();
        }
    }

    /**
     * Shared failure path: it switches off the delayed prompts, stops detection and shows a dialog
     * labelled by value. An already open dialog is reused with its first label, and it clears
     * itself after three seconds, which also restarts detection.
     */
    public void handleFailResult(String value) {
        delayRun = false;
        stopDetection();
        if (exposureDialog == null) {
            exposureDialog = new ExposureDialog(this, value, lang, Contants.isOldOrNew == 2 ? "2018" : "2003");
        }
        exposureDialog.setOnClickListener(this);
        // No dialog is shown while finishing, and then no auto-restart is scheduled either.
        if (!isFinishing()) {
            exposureDialog.show();
            dismissDialogScheduler();
        }
    }

    /**
     * Leaves the scan step as it is; only the hint line and the frame image change until a VALID
     * message restores the tip.
     */
    public void handleInvalidDetectStatus(String msg) {
        success_layout.setVisibility(View.GONE);
        rectangleView.setImageResource(R.mipmap.rec_card_un_bk);
        setInvalidText(msg);
    }

    /**
     * Stops recording, timer, animation and sound, detaches this activity's listeners, then
     * destroys the engine; after this the engine needs OcrJniOcrInit again before another start.
     */
    public void stopSDK() {
        Log.d(TAG, "IDV_LOG: stopSDK");
        DSLOcrReceiverMessage.getInstance().stopVideo();
        DSLTimerTask.getInstance().stopOverTimer();
        AnimationUtils.getInstance().animationClosed();
        VoicePlayer.getInstance().stopSound();
        OcrNative.getInstance().removeOcrReceiveMessageListener(this);
        DSLOcrReceiverMessage.getInstance().removeVideoCallBackInterface();
        OcrNative.getInstance().OcrJniDestory(Contants.isOldOrNew);
    }

    private void serviceInit() {
        // Each screen creation gets a new random session id in shared Contants, replacing the id
        // of any earlier scan.
        Contants.uuId = UUID.randomUUID().toString();
        from = this.getIntent().getStringExtra("from");
    }

    private void getConfig() {
        String ret = "";
        try {
            InputStream is = getResources().openRawResource(R.raw.hk_sdkconfig);
            // The whole resource is read in one call into a buffer sized by available(); if
            // anything throws, the logged text stays empty.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            ret = new String(buffer);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DSLLog.e("ret==" + ret);
    }

    private void dismissDialogScheduler() {
        // The timer is cancelled and set to null in several places, and a cancelled Timer rejects
        // new tasks, so a fresh one is created here when needed.
        if (timer == null) {
            timer = new Timer();
        }
        // After three seconds the task switches to the UI thread, closes the dialog if it is still
        // showing, restarts detection and drops the timer so the next failure schedules on a new
        // one.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    DSLHKIDActivity.this.runOnUiThread(() -> {
                        if (exposureDialog != null) {
                            if (exposureDialog.isShowing()) {
                                exposureDialog.dismiss();
                                exposureDialog = null;
                            }
                        }
                        startDetection();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    String from = "";

    /**
     * The camera is closed before the result is set, so the capture has ended when the caller
     * resumes.
     */
    private void finishScan() {
        mCameraView.closeCamera();
        returnScanResult();
    }

    private void returnScanResult() {
        Intent intent = this.getIntent();
        Log.d(TAG, "returnScanResult");
        // isOldOrNew 2 reports "2018"; every other value reports "2003", matching the label given
        // to the failure dialogs.
        if (Contants.isOldOrNew == 2) {
            intent.putExtra("hkidVersion", "2018");
        } else {
            intent.putExtra("hkidVersion", "2003");
        }
        setResult(Activity.RESULT_OK, intent);
        stopSDK();
        finish();
    }
}
