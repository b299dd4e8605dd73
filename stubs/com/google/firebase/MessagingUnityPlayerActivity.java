package com.google.firebase;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for Firebase's Unity messaging activity, which is not served anywhere. Like the
 * engine's activity, it hands a new intent to setIntent, so onResume sees a deep link that
 * arrives while the game runs.
 */
public class MessagingUnityPlayerActivity extends Activity {
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
}
