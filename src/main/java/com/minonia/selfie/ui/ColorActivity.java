/*
 * Runs a colour-flash face liveness check and returns its outcome to the calling activity. View
 * setup reads the language and retake extras, a background task then builds the detector
 * configuration, and onInit applies the stored quality, liveness, online and defake settings and a
 * random pair of motions before detection starts inside the finder's cut-out rect. Camera frames
 * reach the base class only while isInput is true, and the SDK's stage, quality and colour
 * callbacks drive the hint text, progress ring, status bar and background colour. Results are
 * saved through FileUtil and passed back with setResult before finishing; tracking loss restarts
 * the check, and other failures show an error dialog whose confirm button builds a new detector.
 */
package com.minonia.selfie.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensetime.ssidmobile.sdk.liveness.OnColorListener;
import com.sensetime.ssidmobile.sdk.liveness.OnLivenessListener;
import com.sensetime.ssidmobile.sdk.liveness.OnOnlineDataSourceListener;
import com.sensetime.ssidmobile.sdk.liveness.OnlineCallback;
import com.sensetime.ssidmobile.sdk.liveness.STLiveness;
import com.sensetime.ssidmobile.sdk.liveness.model.Location;
import com.sensetime.ssidmobile.sdk.liveness.model.STResult;
import com.sensetime.ssidmobile.sdk.liveness.model.STResultImage;
import com.sensetime.ssidmobile.sdk.liveness.model.STSignedData;
import com.sensetime.ssidmobile.sdk.liveness.model.config.ColorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.DefakeConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.DetectorConfig;
import com.sensetime.ssidmobile.sdk.liveness.model.config.ModelsConfig;
import com.minonia.YESUA.R;
import com.minonia.YESUA.views.IdvErrorDialog;
import com.minonia.YESUA.views.SkipIdvDialog;
import com.minonia.selfie.SelfieConstants;
import com.minonia.selfie.base.BaseLivenessActivity;
import com.minonia.selfie.utils.FileUtil;
import com.minonia.selfie.utils.PreferenceUtil;
import com.minonia.selfie.utils.ScreenBrightnessHelper;
import com.minonia.selfie.utils.SourceManager;
import com.minonia.selfie.widget.statusbar.StatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class ColorActivity extends BaseLivenessActivity implements OnLivenessListener, View.OnClickListener {

    /**
     * Folder passed to FileUtil.saveResult for the saved images; onCreate replaces this initial
     * value with a folder under the app's private files directory.
     */
    private String mParentFilePath = FILE_PATH + File.separator + "Color";
    /**
     * Set on the first successful onInit and never cleared here; onStop calls stop on the detector
     * only once this is true.
     */
    private boolean isLivenessInitialized = false;
    private ScreenBrightnessHelper mScreenBrightnessHelper;
    /**
     * Last stage value reported by the SDK; -1 means no motion stage is active, and
     * restartLiveness puts it back to -1.
     */
    private int mCurrentStage = -1;
    /**
     * Gate for onPreviewFrame: frames go to the base class only while true. onInit and
     * dismissErrorDialog open it; results, failures and the skip button close it.
     */
    private boolean isInput;

    /**
     * Motion values in the order chosen by setupRandomMotions; changeProgress finds a stage
     * value's index here to work out the progress percentage.
     */
    private int[] mSequences;
    private View mContainer;
    IdvErrorDialog idvErrorDialog;
    SkipIdvDialog skipIdvDialog;
    int screenWidth;
    /**
     * Set when the quality status reports 0; on tracking loss (6002) it decides between
     * restartDetector and an out-of-bound hint, and restartDetector clears it.
     */
    boolean isFoundFace=false;
    private Locale myLocale;
    private String lang;
    /**
     * Counted up by each restartDetector call that gets past its isFoundFace check.
     */
    protected int mRestartTimes = 0;
    /**
     * Cancelled and set to null by the first dismissErrorDialog call, so later calls skip it.
     */
    Timer timer = new Timer();
    /**
     * Read from the "isRetake" extra; when true the skip (cross) button is hidden.
     */
    private Boolean isRetake=false;

    /**
     * Receives clicks from both IdvErrorDialog and SkipIdvDialog, since each registers this
     * activity as its listener; buttons are told apart by view id.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.error_alertbox_confirm_btn) {
            // Error dialog confirm: closes the dialog and, unless finishing or destroyed, reopens
            // input and builds a new detector.
            dismissErrorDialog();
        } else if (v.getId() == R.id.error_alertboxtwo_confirmbtn) {
            // Skip confirmed: returns an empty Result with result code 10006 and finishes, closing
            // the skip dialog first.
            ResultActivity.Result result = FileUtil.saveResult(null, null, null, null, null, null, null);
            result.resultCode = 10006;
            Intent intent = new Intent();
            intent.putExtra("EXTRA_RESULT", result);
            setResult(10006, intent);
            if (skipIdvDialog != null && skipIdvDialog.isShowing()) {
                skipIdvDialog.dismiss();
                skipIdvDialog = null;
            }
            finish();
        } else if (v.getId() == R.id.error_alertboxtwo_backbtn) {
            // Back from the skip dialog: the cross button destroyed the detector, so progress is
            // reset and a new detector is built in the background.
            if (skipIdvDialog != null && skipIdvDialog.isShowing()) {
                skipIdvDialog.dismiss();
                skipIdvDialog = null;
            }
            mFaceFinderView.setProgress(0);
            initLivenessDetector();


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and replaces the field's initial value, so saved images go
        // under getFilesDir()/Color.
        mParentFilePath = getFilesDir().getPath() + File.separator + "Color";
    }

    @Override
    protected int getContentLayoutResID() {
        return R.layout.activity_liveness_color;
    }

    /**
     * Each call destroys the previous detector and replaces mSTLiveness with a new instance; the
     * SDK then reports back through onInit on this activity.
     */
    private void initDetector(DetectorConfig detectorConfig) {
        if (mSTLiveness != null) {
            mSTLiveness.destroy();
        }
        mSTLiveness = new STLiveness();
        mSTLiveness.init(ColorActivity.this, detectorConfig, this);
    }

    @Override
    protected void initLivenessDetector() {
        showProgress();
        // Reading the license and copying the model files runs in doInBackground off the main
        // thread; onPostExecute runs on the main thread, where the detector is created.
        @SuppressLint("StaticFieldLeak") AsyncTask<Context, Void, DetectorConfig> asyncTask = new AsyncTask<Context, Void, DetectorConfig>() {
            @Override
            protected DetectorConfig doInBackground(Context... contexts) {
                Context context = contexts[0];
                // License content is read from the named file; the model files below are copied
                // from assets into files/models/ so the SDK gets real file paths.
                String licensePath = FileUtil.getLicenseContent(context, "SSID_COLOR_LIVENESS.lic");
                String modelDir = context.getFilesDir().getAbsolutePath() + "/models/";
                String hunterPath = FileUtil.copyAssetsToFile(context, "KM_Hunter_LargeFace_Gray_ppl_9.6.4_half_compression_v2_origin.model", modelDir);
                String alignPath = FileUtil.copyAssetsToFile(context, "KM_Align_occlusion_106_1.19.6.model", modelDir);
                String augustPath = FileUtil.copyAssetsToFile(context, "KM_August_Face_Gray_PPL_2.6.3_half_compression_v2_origin.model", modelDir);
                String eyeStatePath = FileUtil.copyAssetsToFile(context, "KM_eyestate_ppl_3.6.1_half_compression_v2_origin.model", modelDir);
                String headPoseModelPath = FileUtil.copyAssetsToFile(context, "KM_Headpose_106_ppl_2.3.0_half_compression_v2_origin.model", modelDir);
                String livenessModelPath = FileUtil.copyAssetsToFile(context, "KM_RGB_Liveness_General_Full_FP32_10.1.77_half_compression_v2_origin.model", modelDir);
                String pageantPath = FileUtil.copyAssetsToFile(context, "KM_Pageant_88id_Fcfp32_ppl_1.0.7_half_compression_v2_origin.model", modelDir);
                String colorModelPath = FileUtil.copyAssetsToFile(context, "KM_RGB_ColorfulLiveness_General_FullDiff_FP32_8.0.2_half_compression_v2_origin.model", modelDir);

                return new DetectorConfig.Builder()
                        .setLicenseContent(licensePath)
                        .setModelsConfig(new ModelsConfig.Builder()
                                .setHunterModelPath(hunterPath)
                                .setAlignModelPath(alignPath)
                                .setAugustModelPath(augustPath)
                                .setEyeStateModelPath(eyeStatePath)
                                .setHeadPoseModelPath(headPoseModelPath)
                                .setLivenessModelPath(livenessModelPath)
                                .setPageantModelPath(pageantPath)
                                .setColorModelPath(colorModelPath)
                                .build())
                        .setResultJpegMaxSize(0)
                        .build();
            }

            @Override
            protected void onPostExecute(DetectorConfig detectorConfig) {
                // The detector is created before the progress indicator is hidden; whether it
                // works is only known later, when the SDK calls onInit.
                initDetector(detectorConfig);
                dismissProgress();
            }
        };
        asyncTask.execute(ColorActivity.this);
    }

    /**
     * Posted through mFaceFinderView so the finder ring, status bar and container background are
     * changed on the UI thread, whatever thread calls this.
     */
    protected void changeColor(final int color) {
        mFaceFinderView.post(new Runnable() {
            @Override
            public void run() {
                mFaceFinderView.changeColor(color);
                StatusBarCompat.setStatusBarColor(ColorActivity.this, color);
                mContainer.setBackgroundColor(color);
            }
        });
    }

    /**
     * Changes only the text colour of the stage label, so it stays readable against the flashing
     * background.
     */
    public void changeStageColor(int textColor) {
        mTxtStage.setTextColor(textColor);
    }

    @Override
    protected void initView() {
        // mFaceFinderView comes from the base class, so super.initView runs first; this then
        // fetches the container used as the coloured background.
        super.initView();
        mContainer = findViewById(R.id.container);
        mFaceFinderView.setProgress(0);
        initDialogAndProgressBar();

    }

    /**
     * Turns a stage value into a percentage from its index in mSequences. With mSequences {2, 8}:
     * value 2 gives 0, value 8 gives 1 * 100 / 2 = 50, and a value not in the array (for example
     * -1, 32 or 64) leaves position at the length and gives 100. It does nothing before the first
     * setupRandomMotions call.
     */
    private void changeProgress(int value) {
        if (mSequences != null) {
            int position = mSequences.length;
            for (int i = 0; i < position; i++) {
                if (mSequences[i] == value) {
                    position = i;
                    break;
                }
            }
            // Dividing by a float keeps the fraction until the cast below truncates it, for
            // example 1 * 100 / 3f = 33.33 becomes 33.
            final float progress = position * 100 / (float) mSequences.length;
            final int currentProgress = (int) progress;
            mFaceFinderView.setProgress(currentProgress);
        }
    }
    /**
     * Time of the last cross-button tap that was acted on, used for the 500 ms debounce.
     */
    private long viewUpdateMillis;
    private void initDialogAndProgressBar() {
        Intent intent = getIntent();
        lang = intent.getStringExtra("lang");
        isRetake=intent.getBooleanExtra("isRetake",false);
        // Only the exact value "en" selects English; any other value, or a missing extra (null),
        // selects "zh".
        if ("en".equals(lang)){
            myLocale = new Locale("en");
        }else {
            myLocale = new Locale("zh");
        }
        Resources res = getResources();
        // Also changes the process-wide default Locale, not only this activity's resources.
        Locale.setDefault(myLocale);

        Configuration config = res.getConfiguration();
        config.setLocale(myLocale);
        config.setLayoutDirection(myLocale);

        createConfigurationContext(config);
        // Applies the chosen locale to this activity's Resources, so getString calls made after
        // this point return strings for myLocale.
        res.updateConfiguration(config,res.getDisplayMetrics());

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        ImageView crossBtn=findViewById(R.id.crossBtn);
        if(crossBtn!=null){
            // Taps within 500 ms of the last one are ignored. The detector is destroyed and the
            // input gate closed before the skip dialog opens; going back from that dialog builds a
            // new one through initLivenessDetector.
            crossBtn.setOnClickListener(v -> {
                if (System.currentTimeMillis() - viewUpdateMillis < 500) {
                    return;
                }
                viewUpdateMillis = System.currentTimeMillis();
                if (mSTLiveness != null) {
                    mSTLiveness.destroy();
                    mSTLiveness = null;
                }
                isInput = false;
                skipIdvDialog = new SkipIdvDialog(this);
                skipIdvDialog.setOnClickConfirmListener(this);
                skipIdvDialog.setOnClickCancelListener(this);
                skipIdvDialog.show();
            });
        }
        // A retake hides the skip button, so the user can only leave through the back button.
        if(isRetake){
            crossBtn.setVisibility(View.GONE);
        }else{
            crossBtn.setVisibility(View.VISIBLE);
        }


        // Back button: returns an empty Result with result code 10005, closes any open error or
        // skip dialog, and finishes.
        findViewById(R.id.back).setOnClickListener((View view) -> {
            ResultActivity.Result result = FileUtil.saveResult(null, null, null, null, null, null, null);
            result.resultCode = 10005;
            Intent intent1 = new Intent();
            intent1.putExtra("EXTRA_RESULT", result);
            setResult(10005, intent1);
            if(idvErrorDialog!=null && idvErrorDialog.isShowing()) {
                idvErrorDialog.dismiss();
                idvErrorDialog=null;
            }
            if(skipIdvDialog!=null && skipIdvDialog.isShowing()) {
                skipIdvDialog.dismiss();
                skipIdvDialog=null;
            }
            finish();
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the brightness helper bound in onResume, and closes any open error dialog
        // before super.onDestroy.
        mScreenBrightnessHelper.unbind();
        dismissErrorDialog();
        super.onDestroy();
    }

    /**
     * Handles every non-zero result passed on by onResult. Tracking loss (6002) restarts the check
     * in place; other codes save what the SDK returned and then either finish with the result or
     * show an error dialog.
     */
    public void onFailure(STResult result, STResultImage bestImage,
                          STResultImage faceClosestImage,
                          STResultImage[] eyeImages,
                          STSignedData signedData,
                          byte[] requestId,
                          Map callbackTime) {

        onLogs(Log.WARN,"ColorActivity:onFailure::resultCode:"+ result.code);
        onLogs(Log.WARN,"ColorActivity:onFailure::resultMessage:"+ result.message);
        // 6002: face tracking lost
        if (result.code == 6002) {
            onLogs(Log.WARN,"ColorActivity:onFailure::TRACKING_LOST:"+ result.code);
            // A face was seen (quality status 0) before tracking was lost, so restartDetector
            // picks new motions and restarts; otherwise the user is told to move into the frame
            // and the check restarts with the same hint.
            if(isFoundFace){
                onLogs(Log.WARN,"ColorActivity:onFailure::restartDetector");
                restartDetector();

            }else{
                onLogs(Log.WARN,"ColorActivity:onFailure::face_status_out_bound");
                changeHint(R.string.face_status_out_bound);
                restartLiveness();
            }
            return;

        }
        onLogs(Log.WARN,"ColorActivity:onFailure::prepare result for "+result.code);
        // Input is closed before saving, so no more frames reach the detector while the result or
        // the dialog is handled.
        isInput = false;
        ResultActivity.Result detectionResult = FileUtil.saveResult(bestImage,
                faceClosestImage,
                eyeImages,
                signedData,
                requestId,
                callbackTime,
                mParentFilePath);

        detectionResult.resultCode = result.code;
        detectionResult.resultMessage = result.message;
        onLogs(Log.WARN,"ColorActivity:onFailure::result.bitmapFilePaths.size:"+ detectionResult.bitmapFilePaths.size());
        // Code 1000 with fewer than four saved bitmap paths shows the error dialog instead of
        // returning; with four or more it goes on to the list check below.
        if(result.code == 1000 && detectionResult.bitmapFilePaths.size()<4){
            onLogs(Log.WARN,"ColorActivity:onFailure failed resultCode:"+result.code);
            errorAlertBox(result.code);
        }else {
            // Arrays.binarySearch gives a meaningful answer only if
            // ERROR_CODE_LIST_FOR_LIVENESS_FAILED_REASON is sorted ascending; a result of 0 or
            // more means the code is in the list and the result is returned to the caller.
            if (Arrays.binarySearch(SelfieConstants.ERROR_CODE_LIST_FOR_LIVENESS_FAILED_REASON, detectionResult.resultCode) >= 0) {
                onLogs(Log.WARN,"ColorActivity:onFailure:: match ERROR_CODE_LIST_FOR_LIVENESS_FAILED_REASON, startResultActivity");
                startResultActivity(detectionResult);
            } else {
                onLogs(Log.WARN,"ColorActivity:onFailure:: not match ERROR_CODE_LIST_FOR_LIVENESS_FAILED_REASON, show errorAlertBox");
                // An error dialog is already on screen, so this failure is dropped instead of
                // stacking a second dialog.
                if (idvErrorDialog != null && idvErrorDialog.isShowing()) {
                    return;
                }
                errorAlertBox(detectionResult.resultCode);
            }
        }
    }

    /**
     * Picks the dialog text for a result code, restarts the detector and shows the dialog. Every
     * branch uses the same title; codes not listed fall through to the FACE_CHANGE message.
     */
    private void errorAlertBox(int code) {
        if (idvErrorDialog != null && idvErrorDialog.isShowing()) {
            return;
        }
        String errorTitle = "";
        String error = "";
        if (code == 1000) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_PHASE_STATUS_LOCATION_INVALID);
        } else if (code == 408) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_LIVENESS_TIME_OUT);
        } else if (code == 6002) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_LOST);
        } else if (code == 101) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        } else if (code == 6006) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_LOST);
        } else if (code == 108) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_HACK);
        } else if (code == 109) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_HACK);
        } else if (code == 107) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_TIME_OUT_TITLE);
        } else if (code == 110) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_TIME_OUT_TITLE);
        } else if (code == 1102) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        } else if (code == 1103) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        } else if (code == 1107) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        } else if (code == 1105) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        } else if (code == 1106) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        } else if (code == 1104) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        } else if (code == 6006) {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        } else {
            errorTitle = getResources().getString(R.string.dialog_title_unsuccessful);
            error = getResources().getString(R.string.ST_RESULT_CODE_FACE_CHANGE);
        }
        // The dialog's button reports to onClick, whose confirm branch calls dismissErrorDialog
        // and builds a new detector.
        idvErrorDialog = new IdvErrorDialog(this);
        idvErrorDialog.setOnClickListener(this);
        onLogs(Log.WARN,"ColorActivity:onFailure failed alerbox isFinishing:"+ isFinishing());
        if (!isFinishing()) {
            onLogs(Log.WARN,"ColorActivity:onFailure failed alerbox mSTLiveness:"+mSTLiveness);
            // The detector restarts while the dialog is open, but frames stay blocked because
            // onFailure has already cleared isInput; dismissErrorDialog opens input again.
            if(mSTLiveness!=null){
                mSTLiveness.restart();
            }
            onLogs(Log.WARN,"ColorActivity:onFailure failed alerbox idvErrorDialog.isShowing():"+ idvErrorDialog.isShowing());
            if (!idvErrorDialog.isShowing()) {
                idvErrorDialog.show();
                // The content is set after show is called.
                idvErrorDialog.setDialogContent(errorTitle, error);
            }
        }
    }

    /**
     * Called from the error dialog's confirm button and from onDestroy.
     */
    private void dismissErrorDialog() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (idvErrorDialog != null && idvErrorDialog.isShowing()) {
            idvErrorDialog.dismiss();
            idvErrorDialog = null;
        }
        // When finishing, result code 0 is returned. Otherwise, unless the activity is being
        // destroyed, progress is reset, input reopened and a new detector built, which leads to a
        // new onInit and a new motion sequence.
        if (isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (!isDestroyed()) {
            mFaceFinderView.setProgress(0);
            isInput = true;
            initLivenessDetector();
        }
    }

    /**
     * Called by the SDK after init in initDetector. Only code 0 configures and starts detection;
     * setupRandomMotions runs after mSTLiveness exists, so its colour config reaches the detector.
     */
    @Override
    public void onInit(STResult result) {
        if (result.code == 0) {
            // Inside this branch the expression is always true, so the flag is set to true.
            isLivenessInitialized = result.code == 0;
            isInput = true;

            mSTLiveness.setQualityConfig(PreferenceUtil.getQualityConfig());

            mSTLiveness.setLivenessConfig(PreferenceUtil.getLivenessConfig());
            setupRandomMotions();
            mSTLiveness.setOnlineConfig(PreferenceUtil.getOnlineConfig());

            // onStart turns screen and text white for the flash sequence, onUpdateColor repaints
            // the background on each colour frame, and onEnd makes the text black again over a
            // white background.
            mSTLiveness.setColorListener(new OnColorListener() {
                @Override
                public void onStart() {
                    changeColor(Color.WHITE);
                    changeHintColor(Color.WHITE);
                    changeStageColor(Color.WHITE);
                    changeHint(R.string.face_status_normal);
                }

                @Override
                public void onUpdateColor(int color, int currentFrame, int totalFrame) {
                    changeColor(color);
                }

                @Override
                public void onEnd() {
                    changeHintColor(Color.BLACK);
                    changeStageColor(Color.BLACK);
                    changeColor(Color.WHITE);
                }
            });

            //defake
            DefakeConfig defakeConfig = PreferenceUtil.getDefakeConfig();
            // The defake config is applied only when isDefake is set; otherwise the detector keeps
            // whatever it had.
            if (defakeConfig.isDefake) {
                mSTLiveness.setDefakeConfig(defakeConfig);
            }

            // The SDK passes embedded bytes here. They are posted to the online URL plus
            // "/v2/onlineReaction" on the io scheduler, the response string is Base64-decoded
            // (NO_WRAP), and the callback gets the bytes on the main thread; on error only the
            // stack trace is printed and the callback is not called.
            mSTLiveness.setOnlineDataSource(new OnOnlineDataSourceListener() {
                @Override
                public void uploadData(byte[] embedded, final OnlineCallback callback) {
                    String url = String.format("%s/v2/onlineReaction", PreferenceUtil.getOnlineUrl());

                    SourceManager.getInstance().postReaction(url, embedded).map(new Function<String, byte[]>() {
                        @Override
                        public byte[] apply(String s) throws Exception {
                            return Base64.decode(s, Base64.NO_WRAP);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<byte[]>() {
                                @Override
                                public void accept(byte[] bytes) throws Exception {
                                    callback.call(bytes);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                }


            });

            mSTLiveness.setDetectorMode(4);

            // Posted to the view's queue so the finder's cut-out rect is read on the UI thread and
            // set as the target before detection starts.
            mFaceFinderView.post(new Runnable() {
                @Override
                public void run() {
                    mSTLiveness.setTargetRect(mFaceFinderView.getHollowedOutRect());
                    mSTLiveness.start();
                }
            });
        } else {
            // If init fails, input stays closed and nothing here retries, so no frames reach the
            // detector.
            isInput = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new helper is created and bound on every resume; onDestroy unbinds the latest one.
        mScreenBrightnessHelper = new ScreenBrightnessHelper();
        mScreenBrightnessHelper.bind(this);
        // A detector that exists when the activity comes back is restarted, so the check begins
        // again.
        if (mSTLiveness != null) {
            mSTLiveness.restart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // stop is called only on a detector that has reported a successful init; any exception is
        // logged so onStop still completes.
        if (mSTLiveness != null && isLivenessInitialized) {
            try {
                mSTLiveness.stop();
            } catch (Exception e) {
                Log.e("ColorActivity", "stop failed", e);
            }
        }
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames reach the base class only while isInput is true.
        if (isInput) {
            super.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void onResult(STResult result,
                         STResultImage bestImage,
                         STResultImage faceClosestImage,
                         STResultImage[] eyeImages,
                         STSignedData signedData,
                         byte[] requestId,
                         Map callbackTime) {
        onLogs(Log.INFO,"ColorActivity:onResult::resultCode:"+ result.code);
        // Code 0 goes to onSuccess; every other code goes to onFailure, including 6002, which
        // restarts instead of finishing.
        if (result.code == 0) {
            onSuccess(bestImage, faceClosestImage, eyeImages, signedData, requestId, callbackTime);
        } else {
            onFailure(result, bestImage, faceClosestImage, eyeImages, signedData, requestId, callbackTime);
        }
    }

    @Override
    public void onUpdateStage(int value) {
        mCurrentStage = value;
        showStage(value);
    }

    /**
     * Updates the progress first, then the stage text. Values 1, 2, 8 and 4 are the motions
     * setupRandomMotions can pick; 32 switches the finder to verifying, 64 runs the motion-end
     * animation, and any value not listed leaves status empty, which clears the stage text.
     */
    private void showStage(int currentStage) {
        changeProgress(currentStage);
        String status = "";
        switch (currentStage) {
            case -1:
                status = getString(R.string.face_status_normal);
                break;
            case 1:
                status = getString(R.string.common_blink_description);
                break;
            case 2:
                status = getString(R.string.common_mouth_description);
                break;
            case 8:
                status = getString(R.string.common_yaw_description);
                break;
            case 4:
                status = getString(R.string.common_nod_description);
                break;
            case 32:
                status = getString(R.string.status_check);
                mFaceFinderView.verifying();
                break;
            case 64:
                status = getString(R.string.face_status_normal);
                // The stage label slides in from the right over 500 ms while the layer label
                // slides out to the left over 500 ms; the layer is visible only while its
                // animation runs.
                TranslateAnimation animation = new TranslateAnimation(mTxtStage.getWidth(), 0, 0, 0);
                animation.setDuration(500);
                mTxtStage.startAnimation(animation);
                final TextView mTxtStageLayer = findViewById(R.id.stageLayer);
                mTxtStageLayer.setText(R.string.face_status_motion_end);
                TranslateAnimation animation1 = new TranslateAnimation(0, -mTxtStageLayer.getWidth(), 0, 0);
                animation1.setDuration(500);
                mTxtStageLayer.startAnimation(animation1);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mTxtStageLayer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTxtStageLayer.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;
        }
        changeStage(status);
    }

    /**
     * Picks one motion from {1, 2} and one from {4, 8}, in random order, for eight possible
     * sequences. For example, picks 2 and 8 with nextBoolean false gives {8, 2}. The same array
     * becomes mSequences and goes to the detector through ColorColorConfig when one exists.
     */
    private void setupRandomMotions() {
        int[] first = new int[]{1, 2};
        int[] next =  new int[]{4, 8};
        Random random = new Random();
        int selectedFirst = first[random.nextInt(first.length)];
        int selectedNext = next[random.nextInt(next.length)];

        // the order of the two motions is random too
        int[] motions = random.nextBoolean()?
                new int[]{selectedFirst, selectedNext}:
                new int[]{selectedNext, selectedFirst};
        ColorConfig.Builder builder = new ColorConfig.Builder();
        try {
            // The builder's "motions" field is written by reflection because it is private; if the
            // field is missing or cannot be written, the error is logged, the builder keeps its
            // own value, and mSequences still gets this array.
            Field motionField = ColorConfig.Builder.class.getDeclaredField("motions");
            motionField.setAccessible(true);
            motionField.set(builder,motions);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("ColorActivity","Failed to set motions",e);
        }
        ColorConfig config = builder.build();
        mSequences = motions;
        // Before any detector exists only mSequences is updated; the config is applied on the next
        // call made after init.
        if (mSTLiveness != null){
            mSTLiveness.setColorConfig(config);
        }
        Log.d("ColorActivity","Random motions: "+Arrays.toString(motions));
    }

    /**
     * The posting view is shown only for status 1. Status 0 marks a face as found and clears the
     * hint; statuses 1 and 9 to 12 all give the out-of-bound hint, and any value not listed keeps
     * the previous hint.
     */
    @Override
    public void onUpdateQualityStatus(int value) {
        mFaceFinderView.setPostingViewVisibility(value == 1 ? View.VISIBLE : View.GONE);
        if (value == 2) {
            changeHint(R.string.face_status_occlusion_brow);
        } else if (value == 3) {
            changeHint(R.string.face_status_occlusion_eye);
        } else if (value == 17){
            changeHint(R.string.face_status_close_eye);
        } else if (value == 4) {
            changeHint(R.string.face_status_occlusion_nose);
        } else if (value == 5) {
            changeHint(R.string.face_status_occlusion_mouth);
        } else if (value == 6) {
            changeHint(R.string.face_status_occlusion_cheek);
        } else if (value == 13) {
            changeHint(R.string.face_status_angle);
        } else if (value == 16) {
            changeHint(R.string.face_status_blur);
        } else if (value == 14) {
            changeHint(getString(R.string.face_status_too_dark));
        } else if (value == 15) {
            changeHint(R.string.face_status_overexposure);
        } else if (value == 9 ||
                value == 10 ||
                value == 11 ||
                value == 12 ||
                value == 1) {
            changeHint(R.string.face_status_out_bound);
        } else if (value == 8) {
            changeHint(R.string.face_status_too_close);
        } else if (value == 7) {
            changeHint(R.string.face_status_too_far);
        } else if (value == 19) {
            changeHint(getString(R.string.face_count_cheek));
        }else if (value == 18) {
            changeHint(R.string.face_status_mouth_open);
        }else if (value == 0) {
            isFoundFace=true;
            changeHint("");
        }
    }

    @Override
    public void onUpdateFaceRect(Location[] faceRect) {

    }

    @Override
    public void onUpdateFaceCount(int count) {

    }

    /**
     * New motions are chosen even when it returns early. Only after a face was seen does it clear
     * the flag, count the restart, reset the stage and call restartLiveness, which chooses motions
     * once more.
     */
    protected void restartDetector() {
        onLogs(Log.WARN,"ColorActivity:restartDetector1");
        setupRandomMotions();
        if(!isFoundFace){
            onLogs(Log.WARN,"ColorActivity:restartDetector2");
            return;
        }
        onLogs(Log.WARN,"ColorActivity:restartDetector3");
        isFoundFace=false;
        onLogs(Log.WARN,"ColorActivity:restartDetector4");
        mRestartTimes++;
        changeHint(R.string.face_status_out_bound);
        // Setting stage -1 makes changeProgress show 100 because -1 is not in mSequences;
        // restartLiveness then sets the progress back to 0.
        onUpdateStage(-1);
        restartLiveness();
    }

    /**
     * Does nothing without a detector. New motions are applied before restart so the restarted run
     * uses them, and the colours, texts, progress and stage are reset to their starting state.
     */
    protected void restartLiveness(){
        if(mSTLiveness!=null){
            setupRandomMotions();
            changeHintColor(Color.BLACK);
            changeStageColor(Color.BLACK);
            changeHint("");
            changeStage("");
            mFaceFinderView.setProgress(0);
            mSTLiveness.restart();
            mCurrentStage = -1;
            changeColor(Color.WHITE);
        }
    }

    /**
     * Closes input, saves the SDK outputs under mParentFilePath and returns them with result code
     * 0.
     */
    public void onSuccess(STResultImage bestImage,
                          STResultImage faceClosestImage,
                          STResultImage[] eyeImages,
                          STSignedData signedData,
                          byte[] requestId,
                          Map callbackTime) {
        isInput = false;
        ResultActivity.Result result = FileUtil.saveResult(bestImage,
                faceClosestImage,
                eyeImages,
                signedData,
                requestId,
                callbackTime,
                mParentFilePath);

        result.resultCode = 0;
        onLogs(Log.INFO,"ColorActivity:onSuccess::resultCode:"+result.resultCode);
        startResultActivity(result);
    }

    /**
     * Returns the saved Result under EXTRA_RESULT with its resultCode as the activity result code,
     * then finishes; no new activity is started here.
     */
    protected void startResultActivity(ResultActivity.Result result) {
        isInput = false;
        Intent intent = new Intent();
        intent.putExtra("EXTRA_RESULT", result);
        setResult(result.resultCode, intent);
        finish();
    }
    @Override
    public void onLogs(int level,String message) {
        // Every log line from this activity is written under the tag "Color" at the level given.
        Log.println(level,"Color",message);
    }

    /**
     * The intent carries no extras, so the activity opens with the "zh" locale and with the skip
     * button shown.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ColorActivity.class);
        context.startActivity(starter);
    }

}
