/*
 * Robolectric tests that a deep link arriving while the activity runs fills its link, query and
 * fan page fields, and that the connection state and its change broadcasts reach Unity as
 * OnNetConnectionChanged messages, in the order they happen.
 */
package com.obdaren.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

public class DeepLinkAndNetworkTest extends StartedAppTest {
	private static final String LINK = "piggytravel://open?fanPageCode=ABC&from=share";

	@Test
	public void wakeUpLinkGivesUrlQueryAndFanPageCode() {
		wakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
		assertEquals(LINK, activity.getDeeplinkURL());
		// The query is the part after '?' as it stands, and fanPageCode is read from it, giving
		// ABC.
		assertEquals("fanPageCode=ABC&from=share", activity.getWakeUpUrlQuery());
		assertEquals("ABC", activity.getFanPageCode());

		activity.clearDeeplinkURL();
		activity.clearWakeUpUrlQuery();
		activity.clearFanPageCode();
		// A resume with no new intent must leave the cleared fields null.
		controller.pause().resume();
		assertNull(activity.getDeeplinkURL());
		assertNull(activity.getWakeUpUrlQuery());
		assertNull(activity.getFanPageCode());

		wakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
		// An intent without data must not overwrite the link taken from the one before it.
		wakeUp(new Intent(Intent.ACTION_MAIN));
		assertEquals(LINK, activity.getDeeplinkURL());
		assertEquals("ABC", activity.getFanPageCode());
	}

	private void wakeUp(Intent intent) {
		controller.pause().newIntent(intent).resume();
	}

	@Test
	public void networkStateAndChangesReachUnity() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(activity.NetworkConnected());
		activity.CheckNetConnection();

		// Swapping in a disconnected Wi-Fi network as the active one turns the check false.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(activity.NetworkConnected());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper delivers the broadcast to the activity's receiver, which sends
		// false after the true that CheckNetConnection sent directly above.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("Native.OnNetConnectionChanged(true)", "Native.OnNetConnectionChanged(false)"),
				unityMessages());
	}
}
