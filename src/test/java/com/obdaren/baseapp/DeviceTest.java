/*
 * Robolectric tests of the activity's device helpers as the game calls them: package checks,
 * clipboard, notification setting, settings and store intents, vibration, preferences, locale,
 * screen and device values and the alert dialog. Each test sets up a shadowed system service,
 * calls the activity, then checks the service's state, the intent it started or the messages
 * logged for Unity.
 */
package com.obdaren.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.VibrationEffect;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class DeviceTest extends StartedAppTest {

	@Test
	public void isAppInstalledFollowsThePackageManager() {
		// install registers the package only with the shadow package manager, so the second name
		// stays unknown.
		install("com.example.game", "1.0");
		assertTrue(activity.isAppInstalled("com.example.game"));
		assertFalse(activity.isAppInstalled("com.example.missing"));
	}

	@Test
	public void clipboardGivesTheTextLastCopied() {
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Text placed on the clipboard from outside must be readable before the activity copies
		// anything itself.
		clipboard.setPrimaryClip(ClipData.newPlainText("data", "copied elsewhere"));
		assertEquals("copied elsewhere", activity.getTextFromClipboard());

		activity.copyTextToClipboard("first");
		activity.copyTextToClipboard("second");
		assertEquals("second", activity.getTextFromClipboard());
		assertEquals("second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// No log message may contain the copied text.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("second"));
		}
	}

	@Test
	public void isNotificationEnabledFollowsTheAppSetting() {
		assertTrue(activity.isNotificationEnabled());
		// Turning notifications off in the shadow manager must flip the result.
		shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
		assertFalse(activity.isNotificationEnabled());
	}

	@Test
	public void requestPermissionOpensTheAppDetails() {
		activity.requestPermission();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
		// The URI names this app's own package, so settings opens its details page.
		assertEquals(Uri.parse("package:com.obdaren.baseapp"), started.getData());
	}

	@Test
	public void vibratorFeedbackVibratesForTheGivenTimeAndAmplitude() throws Exception {
		activity.vibratorFeedback(50, 128);
		assertVibrated(50, 128);
	}

	@Test
	public void vibratorFeedbackTurnsZeroInto30MillisecondsAndAmplitude1() throws Exception {
		activity.vibratorFeedback(0, 0);
		assertVibrated(30, 1);
	}

	private static void assertVibrated(int milliseconds, int amplitude) throws Exception {
		// ShadowVibrator keeps the last effect's segments in a private static field, read here by
		// reflection and compared with the segments of a one-shot built from the expected values;
		// for example vibratorFeedback(0, 0) must match createOneShot(30, 1).
		Field segments = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
		segments.setAccessible(true);
		assertEquals(((VibrationEffect.Composed) VibrationEffect.createOneShot(milliseconds, amplitude)).getSegments(),
				segments.get(null));
	}

	@Test
	public void toPlayStoreOpensTheMarketOrElseTheBrowser() {
		activity.toPlayStore("com.example.game", "com.android.vending");
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=com.example.game"), market.getData());
		assertEquals("com.android.vending", market.getPackage());

		// The second call runs after a browser is registered for the web store URL.
		Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.game"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.browser";
		info.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);
		// With checkActivities on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, so the market intent fails and the activity is expected to
		// open the web store URL instead.
		shadowOf(app).checkActivities(true);
		activity.toPlayStore("com.example.game", "com.android.vending");
		assertEquals(browser.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void preferencesSaveGetAndRemove() {
		activity.saveKeySharedPreference("name", "Piggy");
		assertEquals("Piggy", activity.getKeySharedPreference("name"));
		activity.removeKeySharedPreference("name");
		// A removed key reads back as an empty string, not null.
		assertEquals("", activity.getKeySharedPreference("name"));
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void localeComesFromTheResourcesConfiguration() {
		assertEquals("JP", activity.getCountryResourcesConfig());
		assertEquals("ja", activity.getLanguageByResourcesConfig());
	}

	@Test
	public void androidVersionScreenResolutionAndDeviceInfo() {
		assertEquals(35, activity.GetAndroidVersion());
		assertEquals("320x470", activity.getScreenResolution());
		assertEquals("", activity.getDiveceInfo());
		assertEquals("", activity.GetMacAddr());
	}

	@Test
	public void alertViewButtonsTellUnity() {
		// Each call shows a new dialog; the positive button sends the confirm message, and the
		// neutral button, which carries the cancel title, sends the cancel message.
		click(show("cancel"), AlertDialog.BUTTON_POSITIVE);
		click(show("cancel"), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Arrays.asList("Native.OnAlertViewClickedConfirmButton()", "Native.OnAlertViewClickedCancelButton()"),
				unityMessages());
	}

	@Test
	public void alertViewNeedsATitleAndShowsCancelOnlyWhenGiven() {
		activity.OnShowOriginAlertView(null, "message", "OK", "cancel");
		// A null title shows no dialog at all, while a null cancel title shows the dialog with its
		// neutral button gone.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.GONE, show(null).getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
	}

	private AlertDialog show(String cancelTitle) {
		activity.OnShowOriginAlertView("title", "message", "OK", cancelTitle);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("title", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Dialog button clicks reach their listener through a handler message, so the main looper
		// is idled before messages are read.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
