package com.obdaren.facebookmessengerhelper;

import com.facebook.CallbackManager;

/**
 * Keeps the app's Messenger page id and the Facebook callback manager that
 * PiggyTravelBaseActivity.onActivityResult hands every result to.
 */
public class FacebookMessengerHelper {
	public static CallbackManager callbackManager = null;

	private static String mFacebookMessengerPageId = null;
	private static FacebookMessengerHelper mInstance = null;

	public static void setFacebookMessengerPageId(String pageId) {
		mFacebookMessengerPageId = pageId;
	}

	public static String getFacebookMessengerPageId() {
		return mFacebookMessengerPageId;
	}

	public static FacebookMessengerHelper instance() {
		if (mInstance == null) {
			mInstance = new FacebookMessengerHelper();
		}
		return mInstance;
	}
}
