/*
 * Robolectric tests that launching the activity sets up its statics, log tag, network receiver and
 * Facebook helpers, and that destroying it unregisters the receiver.
 */
package com.obdaren.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.facebook.FacebookSdk;
import com.obdaren.facebookmessengerhelper.FacebookMessengerHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

public class StartStopTest extends StartedAppTest {

	@Test
	public void startSetsUpTheActivity() {
		assertTrue(activity instanceof PiggyTravelActivity);
		// launch nulled currentActivity, so this shows that start set it.
		assertSame(activity, PiggyTravelBaseActivity.currentActivity);
		assertEquals("[PiggyTravel]", activity.getLogTag());
		// The locale log follows the test's default configuration, English in the US.
		assertTrue(hasLog("Language = en and Country:US"));
		assertTrue(isRegistered(activity.netReceiver));
		assertEquals(activity.getMessengerPageId(), FacebookMessengerHelper.getFacebookMessengerPageId());
		assertTrue(FacebookSdk.isInitialized());
		assertNotNull(FacebookMessengerHelper.callbackManager);
		assertSame(FacebookMessengerHelper.instance(), FacebookMessengerHelper.instance());
		// init can be called after start and logs its marker.
		activity.init(true);
		assertTrue(hasLog("[Android init]"));
	}

	@Test
	public void stopUnregistersTheNetworkReceiver() {
		// The receiver is captured before destroy so the same object is looked up afterwards.
		BroadcastReceiver receiver = activity.netReceiver;
		controller.pause().stop().destroy();
		assertFalse(isRegistered(receiver));
	}

	private boolean isRegistered(BroadcastReceiver receiver) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver == receiver) {
				// A receiver counts as registered only if its filter has all three actions; a
				// match missing one returns false at once.
				return wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
						&& wrapper.intentFilter.hasAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
						&& wrapper.intentFilter.hasAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			}
		}
		return false;
	}

	private static boolean hasLog(String text) {
		// Only log messages under the activity's tag count.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("[PiggyTravel]")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
