/*
 * Passes each intent that opens the activity to Airbridge's deep-link tracking: the launching
 * intent at creation, and later ones as they arrive.
 */
package com.minonia.YESUA;

import android.content.Intent;
import android.os.Bundle;

import co.ab180.airbridge.reactnative.AirbridgeReactNative;
import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIntent() is the intent that launched the activity. Later intents arrive through
		// onNewIntent.
		AirbridgeReactNative.trackDeeplink(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AirbridgeReactNative.trackDeeplink(intent);
	}
}
