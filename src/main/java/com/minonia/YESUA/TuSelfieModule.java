/*
 * Bridges React Native to the ColorActivity selfie capture screen and sends its outcome back to a
 * JavaScript callback. callTuSelfie stores the request map and callback in fields, then posts
 * startActivityForResult to the UI thread with request code SELFIE_REQUEST. Because the module
 * registers itself as an activity event listener, onActivityResult later reads the
 * ResultActivity.Result parcel, turns the captured image files into base64 entries or an error
 * map, invokes the stored callback and clears it. A second callTuSelfie before the result arrives
 * overwrites the stored callback, so only the newest caller is answered.
 */
package com.minonia.YESUA;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.sensetime.ssidmobile.sdk.liveness.STLiveness;
import com.minonia.selfie.SelfieConstants;
import com.minonia.selfie.ui.ColorActivity;
import com.minonia.selfie.ui.ResultActivity;
import com.minonia.selfie.utils.FileUtil;

import java.util.Arrays;

import org.json.JSONException;

public class TuSelfieModule extends ReactContextBaseJavaModule  implements View.OnClickListener,
    ActivityEventListener,
    LifecycleEventListener {	
    	// request code used when starting the selfie activity
	public static final int SELFIE_REQUEST = 999;

	private static final String TAG = "TuSelfie";
	/**
	 * Static, so every instance shares it and the most recently constructed module's context is
	 * the one used.
	 */
	private static ReactApplicationContext reactContext;
 	private Activity activity = null;
   /**
    * Read later on the UI thread by captureSelfieSdk, after callTuSelfie has returned, for the
    * lang and isRetake values.
    */
   private ReadableMap requestArgs;
	
   /**
    * The pending reply; onActivityResult ignores selfie results while it is null and sets it back
    * to null after replying.
    */
   private Callback callbackContext;
	private String action; // never assigned, only logged
 
    TuSelfieModule(ReactApplicationContext context) {
		super(context);
		reactContext = context;
		// This registration is what makes onActivityResult reach this module.
		reactContext.addActivityEventListener(this);
	}
	
	// call TuSenseTime library (ui)
	private boolean callTuSenseTimeLibrary() {
		// Returns true once the launch is queued, not when the capture finishes; the outcome comes
		// later through onActivityResult.
		captureSelfieSdk();
		return true;
	}
	
	private void captureSelfieSdk() {
		// The lambda runs later on the UI thread, so an exception thrown inside it is outside the
		// try in callTuSelfie and never reaches errorHandling.
		UiThreadUtil.runOnUiThread(() -> {
        if (reactContext != null) {
        		Intent intent = new Intent(reactContext, ColorActivity.class);
				intent.putExtra("lang", requestArgs.getString("lang"));
				intent.putExtra("isRetake", requestArgs.getBoolean("isRetake"));
					String pkg = reactContext.getPackageName();
				// Restricts the intent to this application's own package.
				if (pkg != null) intent.setPackage(pkg);
				// This request code is what onActivityResult matches to recognise the capture.
				reactContext.startActivityForResult(intent, SELFIE_REQUEST, null);
			}
		});
	}
	
    @ReactMethod
	public boolean callTuSelfie(ReadableMap requestArgs, Callback callbackContext) throws JSONException {
		// Both fields must be set before the launch, since captureSelfieSdk and onActivityResult
		// read them afterwards.
		this.requestArgs = requestArgs;
		this.callbackContext = callbackContext; // general callback
		this.action = action;
		Log.d(TAG, "action: " + action);
		Log.d(TAG, "requestArgs: " + this.requestArgs.toString());

		// Only failures while posting the launch are caught here; they reply with the error map
		// and the method returns false.
		try {
          // Launch the selfie screen with the language (lang) and retake flag (isRetake) from requestArgs
          return callTuSenseTimeLibrary();
		}
		catch (Exception e) {
			errorHandling(e);
		}
      return false;
	}
	
	/**
	 * Reports {"error":"ERROR"} to the callback.
	 * @param e -
	 */
	private void errorHandling(Exception e) throws JSONException {
		Log.e(TAG, "Error in TuSelfie plugin", e);
      WritableMap selfieResult = new WritableNativeMap();
		selfieResult.putString("error", "ERROR");
		// callbackContext was set in callTuSelfie before its try, so it is present whenever this
		// runs.
		callbackContext.invoke(selfieResult);
	}
	
	@Override
	public String getName() {
		// Name under which JavaScript finds this module.
		return "TuSelfie";
	}
	
	@Override
	public void onClick(View v) {
	}

    @Override
    public void onNewIntent(Intent intent) {
      Log.d(TAG, "TuSelfie Log: onNewIntent");
    }

    /**
     * Exactly one payload is sent per selfie result; results of other requests are left alone. A
     * null intent or a missing Result gives {"error":"CANCELLED"}.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "requestCode : " + requestCode);
        Log.d(TAG, "resultCode : " + resultCode);

        // Both conditions must hold; a foreign request code or no pending callback skips all
        // handling, and the callback then stays as it was.
        if(callbackContext != null && requestCode == SELFIE_REQUEST) {
            // This early return sits before the try, so the finally below does not run and the
            // callback is not cleared.
            if (intent == null) {
                Log.e("TuSelfieModule", "Intent is null in onActivityResult");
                WritableMap selfieResult = new WritableNativeMap();
                selfieResult.putString("error", "CANCELLED");
                callbackContext.invoke(selfieResult);
                return;
            }

            try
            {
                try {
                    WritableArray selfieResultJson = new WritableNativeArray();

                    // The capture activity returns its outcome as a ResultActivity.Result parcel
                    // under the EXTRA_RESULT key.
                    ResultActivity.Result result = intent.getParcelableExtra("EXTRA_RESULT");
                    
                    if (result == null) {
                        Log.e("TuSelfieModule", "Result is null in onActivityResult");
                        WritableMap selfieResult = new WritableNativeMap();
                        selfieResult.putString("error", "CANCELLED");
                        callbackContext.invoke(selfieResult);
                        return;
                    }
                    
                    // From here the code inside the Result decides the reply; the activity's own
                    // result code is only logged above.
                    resultCode = result.resultCode;
                    // Three or more image paths lead to encoding plus the full dispatch below;
                    // null or fewer paths skip to the later branches, which send no images.
                    if(result.bitmapFilePaths != null && result.bitmapFilePaths.size() >= 3){
                        Log.d("TuSelfie result.bitmapFilePaths", result.bitmapFilePaths.toString());
    
                        for (int i = 0; i < result.bitmapFilePaths.size(); i++){
                            // Types are numbered from one, so index 0 gives type SELFIE_IMAGE_1
                            // and file name SELFIE_IMAGE_1.jpg.
                            String type = "SELFIE_IMAGE_" + (i + 1);
                            String fileName = type + ".jpg";
    
                            WritableMap resultJson = new WritableNativeMap();
    
                            try{
                                resultJson.putString("type", type);
                                resultJson.putString("base64Str", FileUtil.getFileInBase64(result.bitmapFilePaths.get(i)));
                                resultJson.putString("fileName", fileName);
                                resultJson.putString("sdkVersion", STLiveness.getVersion());
                                Log.d("TuSelfie selfieResultJson", resultJson.toString());
                                selfieResultJson.pushMap(resultJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        
                        try {
                            // Zero means success: the whole image array is the reply.
                            if(resultCode == 0){
                                intent.getExtras();
    
                                Log.d(TAG, "TuSelfie result returned: " + selfieResultJson);
                                // Call the success function to the callback context with the JSON array of results.
                                callbackContext.invoke(selfieResultJson);
                            }
                            else if (Arrays.binarySearch(SelfieConstants.ERROR_CODE_LIST_FOR_LIVENESS_FAILED_REASON, resultCode) >= 0){
                                Log.d(TAG, "TuSelfie liveness failed resultCode[" + resultCode +"]");
                                Log.d(TAG, "TuSelfie liveness failed result.resultMessage[" + result.resultMessage +"]");
                                Log.d(TAG, "TuSelfie liveness failed request size: " + selfieResultJson.size());
                                
                                WritableMap selfieResult = new WritableNativeMap();
                                intent.getExtras();
                                
                                try {
                                    selfieResult.putString("error", result.resultMessage);
                                    selfieResult.putInt("errorCode", resultCode);
                                    selfieResult.putArray("result", selfieResultJson);
                                }
                                catch (Exception e) {
                                    Log.d(TAG, "This should never happen");
                                }
                                callbackContext.invoke(selfieResult);
                            }
                            else if(resultCode == 2){
                                WritableMap selfieResult = new WritableNativeMap();
                                try {
                                    selfieResult.putString("errorCode", "2");
                                }
                                catch (Exception e) {
                                    Log.d(TAG, "This should never happen");
                                }
                                callbackContext.invoke(selfieResult);
                            }
                            else if(resultCode == 3){
                                WritableMap selfieResult = new WritableNativeMap();
                                try {
                                    selfieResult.putString("errorCode", "3");
                                }
                                catch (Exception e) {
                                    Log.d(TAG, "Return to back Screen");
                                }
                                callbackContext.invoke(selfieResult);
                            }
                            // SKIP_IDV: the user skipped the selfie verification
                            else if (resultCode == 10006) {
                                Log.d(TAG, "TuSelfie SKIP_IDV");
                                WritableMap selfieResult = new WritableNativeMap();
                                try {
                                    selfieResult.putString("error", "SKIP_IDV");
                                }
                                catch (Exception e) {
                                    Log.d(TAG, "This should never happen");
                                }
                                callbackContext.invoke(selfieResult);
                            }
                            else if (resultCode == 10005) {
                                Log.d(TAG, "TuSelfie GO_BACK");
                                WritableMap selfieResult = new WritableNativeMap();
                                try {
                                    selfieResult.putString("error", "BACK");
                                }
                                catch (Exception e) {
                                    Log.d(TAG, "This should never happen");
                                }
                                callbackContext.invoke(selfieResult);
                            }
                            else if(resultCode == 0){
                                Log.d(TAG, "TuSelfie Canceled");
                                WritableMap selfieResult = new WritableNativeMap();
                                try {
                                    selfieResult.putString("error", "CANCELLED");
                                }
                                catch (Exception e) {
                                    Log.d(TAG, "This should never happen");
                                }
                                callbackContext.invoke(selfieResult);
                            }
                            else{
                                WritableMap selfieResult = new WritableNativeMap();
                                selfieResult.putInt("error", resultCode);
                                Log.d(TAG, "Unexpected result code: " + resultCode);
    
                                Log.d(TAG, "Error result code calling TuSelfie plugin.");
                                callbackContext.invoke(selfieResult);
                            }
                        } catch (Exception e) {
                            Log.e("TuSelfie", "Unexpected error", e);
                            WritableMap errorResult = new WritableNativeMap();
                            errorResult.putString("error", "Error calling TuSelfie plugin.");
                            callbackContext.invoke(errorResult);
                        }
                    }
                    else if(resultCode == 2){
                        WritableMap selfieResult = new WritableNativeMap();
                        try {
                            selfieResult.putString("errorCode", "2");
                        }
                        catch (Exception e) {
                            Log.d(TAG, "This should never happen");
                        }
                        callbackContext.invoke(selfieResult);
                    }
                    else if(resultCode == 3){
                        WritableMap selfieResult = new WritableNativeMap();
                        try {
                            selfieResult.putString("errorCode", "3");
                        }
                        catch (Exception e) {
                            Log.d(TAG, "Return to back Screen");
                        }
                        callbackContext.invoke(selfieResult);
                    }
                    else if (resultCode == 10006) {
                        Log.d(TAG, "TuSelfie SKIP_IDV");
                        WritableMap selfieResult = new WritableNativeMap();
                        try {
                            selfieResult.putString("error", "SKIP_IDV");
                        }
                        catch (Exception e) {
                            Log.d(TAG, "This should never happen");
                        }
                        callbackContext.invoke(selfieResult);
                    }
                    else if (resultCode == 10005) {
                        Log.d(TAG, "TuSelfie GO_BACK");
                        WritableMap selfieResult = new WritableNativeMap();
                        try {
                            selfieResult.putString("error", "BACK");
                        }
                        catch (Exception e) {
                            Log.d(TAG, "This should never happen");
                        }
                        callbackContext.invoke(selfieResult);
                    }
                    else{
                        WritableMap selfieResult = new WritableNativeMap();
                        try {
                            selfieResult.putInt("error", resultCode);
                        }
                        catch (Exception e) {
                            Log.d(TAG, "This should never happen");
                        }
                        Log.d(TAG, "Unexpected result code: " + resultCode);
                        callbackContext.invoke(selfieResult);
                    }
                } catch (Exception e) {
                    Log.e("TuSelfie", "TuSelfie Unexpected error", e);
                    WritableMap errorResult = new WritableNativeMap();
                    errorResult.putString("error", "Error calling TuSelfie plugin.");
                    callbackContext.invoke(errorResult);
                }
            }
            finally
            {
                // Runs after every reply inside the try, including the null-Result return, so
                // later results with this request code are ignored until callTuSelfie stores a new
                // callback; a React Native callback may be invoked only once.
                callbackContext = null;
            }
        }
    }

    public void onRestoreStateForActivityResult(Bundle state, Callback callback) {
      Log.d(TAG, "TuSelfie Log: onRestoreStateForActivityResult called");
      // Replaces the pending callback, so the next selfie result is delivered to this one instead.
      this.callbackContext = callback;
    }

    @Override
    public void onHostResume() {
      // The lifecycle hooks in this module only log.
      Log.d(TAG, "TuSelfie Log: onHostResume");
    }

    @Override
    public void onHostPause() {
      Log.d(TAG, "TuSelfie Log: onHostPause");
    }

    @Override
    public void onHostDestroy() {
      Log.d(TAG, "TuSelfie Log: onHostDestroy");
    }

    @Override
    public void initialize() {
      super.initialize();
      // Keeps the activity current at initialisation, which may be null if none is attached yet.
      activity = getCurrentActivity();
      Log.d(TAG, "TuSelfie Plugin initialized.");
   }

}
