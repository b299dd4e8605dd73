package com.obdaren.baseapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

/**
 * Registered by PiggyTravelBaseActivity for connectivity and Wi-Fi changes. Each change tells the
 * "Native" object whether the device is connected.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CheckNetConnection(context);
	}

	public void CheckNetConnection(Context context) {
		UnityPlayer.UnitySendMessage("Native", "OnNetConnectionChanged", String.valueOf(NetworkConnected(context)));
	}

	public boolean NetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
