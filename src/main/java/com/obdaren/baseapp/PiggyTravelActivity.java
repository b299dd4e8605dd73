package com.obdaren.baseapp;

/**
 * The app's launcher activity. The ids are placeholders for the game's own.
 */
public class PiggyTravelActivity extends PiggyTravelBaseActivity {
	private static final String BUGLY_APP_ID = "0000000000";
	private static final String MESSENGER_PAGE_ID = "000000000000000";
	// Left empty: no key is made here.
	private static final String GOOGLE_PLAY_PUBLIC_KEY = "";

	@Override
	public String getBuglyAppId() {
		return BUGLY_APP_ID;
	}

	@Override
	public String getMessengerPageId() {
		return MESSENGER_PAGE_ID;
	}

	@Override
	public String getGooglePlayPublicKey() {
		return GOOGLE_PLAY_PUBLIC_KEY;
	}
}
