package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer, which is not served anywhere. It does not reach a
 * game: it logs each message under the tag "UnityPlayer" as gameObject.methodName(message), so a
 * run or a test can read what would have reached the game.
 */
public class UnityPlayer {
	public static final String TAG = "UnityPlayer";

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i(TAG, gameObject + "." + methodName + "(" + message + ")");
	}
}
