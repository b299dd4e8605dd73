/*
 * Base for the Robolectric tests: before each test it clears static fields, starts the launcher
 * activity named in the manifest, and keeps the application, controller and activity for the tests
 * to use. install adds fake packages, and unityMessages reads back what
 * UnityPlayer.UnitySendMessage logged.
 */
package com.obdaren.baseapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.obdaren.facebookmessengerhelper.FacebookMessengerHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's launcher activity from the manifest, as Android does, before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedAppTest {
	protected Application app;
	protected ActivityController<? extends PiggyTravelBaseActivity> controller;
	protected PiggyTravelBaseActivity activity;

	@Before
	public void launch() throws Exception {
		// Static fields live on from test to test; a new process starts without them.
		FacebookMessengerHelper.callbackManager = null;
		PiggyTravelBaseActivity.currentActivity = null;
		ClipboardTools.clipboard = null;
		app = RuntimeEnvironment.getApplication();
		// The launcher comes from the manifest, so the tests follow whichever activity the app
		// declares.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws if the launcher does not extend PiggyTravelBaseActivity, and setup
		// drives the lifecycle through resume.
		controller = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(PiggyTravelBaseActivity.class), launcher).setup();
		activity = controller.get();
	}

	protected void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** What reached the game through UnityPlayer.UnitySendMessage, as object.method(message). */
	protected static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		// Messages come back in the order they were sent, one per UnitySendMessage call.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
