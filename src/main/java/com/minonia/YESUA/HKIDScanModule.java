/*
 * callHKIDScan keeps the JS callback, sets Contants.isOldOrNew and starts the scan screen on the
 * UI thread. The result reaches onActivityResult through the listener registered in the
 * constructor. There the images that the scan left at OcrSDKManager's paths are read and sent
 * through reply. reply clears the stored callback before invoking it, so each request gets at most
 * one answer. A second call made before the result arrives replaces the first callback, and the
 * first then gets no answer.
 */
package com.minonia.YESUA;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.minonia.hkidscan.ocr.DSLHKIDActivity;
import com.minonia.hkidscan.ocr.manager.OcrSDKManager;
import com.minonia.hkidscan.ocr.util.Contants;
import com.minonia.selfie.utils.FileUtil;

import java.io.IOException;

/**
 * Bridge that launches DSLHKIDActivity and turns what it returns into a single callback payload
 * for JS, in TuSelfieModule's style: the bare array of the card and face images, or {error: ...}.
 */
public class HKIDScanModule extends ReactContextBaseJavaModule implements ActivityEventListener {
	// request code used when starting the scan activity
	public static final int HKID_REQUEST = 998;

	private static final String TAG = "HKIDScan";
	private final ReactApplicationContext reactContext;
	/** Held from callHKIDScan until the scan's result; cleared after it, as it may be invoked once. */
	private Callback callbackContext;

	HKIDScanModule(ReactApplicationContext context) {
		super(context);
		reactContext = context;
		// Without this registration, onActivityResult would never be called on this module.
		reactContext.addActivityEventListener(this);
	}

	@Override
	public String getName() {
		return "HKIDScan";
	}

	/**
	 * Scans the card of requestArgs' hkidVersion ("2003" or "2018") with its lang and isRetake.
	 */
	@ReactMethod
	public void callHKIDScan(ReadableMap requestArgs, Callback callbackContext) {
		this.callbackContext = callbackContext;
		// Any value other than "2003", null included, selects 2 (the 2018 card).
		Contants.isOldOrNew = "2003".equals(requestArgs.getString("hkidVersion")) ? 1 : 2;
		// The activity is started on the UI thread, not on the thread that runs the React method.
		UiThreadUtil.runOnUiThread(() -> {
			Intent intent = new Intent(reactContext, DSLHKIDActivity.class);
			intent.putExtra("lang", requestArgs.getString("lang"));
			intent.putExtra("isRetake", requestArgs.getBoolean("isRetake"));
			// Restricts the intent to this app's own package.
			intent.setPackage(reactContext.getPackageName());
			// A false return answers the caller at once with {error: "ERROR"}.
			if (!reactContext.startActivityForResult(intent, HKID_REQUEST, null)) {
				reply(error("ERROR"));
			}
		});
	}

	/**
	 * ActivityEventListener requires this method; new intents are ignored here.
	 */
	@Override
	public void onNewIntent(Intent intent) {
	}

	/** Answers only the scan's own request code, once. */
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
		// Other request codes belong to other listeners. A null callback means the request was
		// already answered or no scan is pending.
		if (requestCode != HKID_REQUEST || callbackContext == null) {
			return;
		}
		Log.d(TAG, "resultCode : " + resultCode);
		// A null intent counts as cancelled whatever the code, even RESULT_OK.
		if (intent == null) {
			reply(error("CANCELLED"));
		} else if (resultCode == Activity.RESULT_OK) {
			// The version is read from the result intent, not from the request, and is copied into
			// both image maps.
			String version = intent.getStringExtra("hkidVersion");
			try {
				WritableArray images = new WritableNativeArray();
				// The card comes first and the face second. If either file cannot be read, the
				// whole answer becomes {error: "ERROR"} rather than a partial array.
				images.pushMap(image("HKID_CARD", OcrSDKManager.za_hk_idcard, version));
				images.pushMap(image("HKID_FACE", OcrSDKManager.za_hk_face, version));
				reply(images);
			} catch (IOException e) {
				Log.e(TAG, "Cannot read the scan's images", e);
				reply(error("ERROR"));
			}
		} else if (resultCode == 10006) {
			reply(error("SKIP_IDV"));
		} else if (resultCode == 10005) {
			reply(error("BACK"));
		} else {
			// Any other code is passed as a number. For example, RESULT_CANCELED with an intent
			// gives {error: 0}.
			WritableMap result = new WritableNativeMap();
			result.putInt("error", resultCode);
			reply(result);
		}
	}

	/**
	 * Gives {type, base64Str, fileName, hkidVersion}. For example, HKID_CARD gets the fileName
	 * HKID_CARD.jpg.
	 */
	private static WritableMap image(String type, String path, String version) throws IOException {
		WritableMap image = new WritableNativeMap();
		image.putString("type", type);
		image.putString("base64Str", FileUtil.getFileInBase64(path));
		image.putString("fileName", type + ".jpg");
		image.putString("hkidVersion", version);
		return image;
	}

	private static WritableMap error(String error) {
		WritableMap result = new WritableNativeMap();
		result.putString("error", error);
		return result;
	}

	/**
	 * The field is cleared before the invoke, so a later reply for the same request finds null and
	 * does nothing.
	 */
	private void reply(Object payload) {
		Callback callback = callbackContext;
		callbackContext = null;
		if (callback != null) {
			callback.invoke(payload);
		}
	}
}
