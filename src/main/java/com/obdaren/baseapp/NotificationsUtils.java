package com.obdaren.baseapp;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationsUtils {
	// True while the user lets this app post notifications.
	public static boolean isNotification(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
