/*
 * Stores string key/value pairs in the private SharedPreferences file "PiggyTravelConfig", opened
 * once in the constructor. Each save or remove is committed right away, and a read of a missing
 * key returns "".
 */
package com.obdaren.baseapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PiggyTravelSharedPreferences {
	
	SharedPreferences mSharedPre = null;
	
	private String mPreferences_KEY = "PiggyTravelConfig";
	
	public PiggyTravelSharedPreferences(Context activity){
		mSharedPre = activity.getSharedPreferences(mPreferences_KEY, Context.MODE_PRIVATE);
	}
	
	
	// Set User Data To Preference
	public void saveKeySharedPreference(String key , String value) {
		Log.i("[PiggyTravel All]","PiggyTravelSharedPreferences setUserInfo mSharedPre == null，" + (mSharedPre == null));
		Log.i("[PiggyTravel All]","PiggyTravelSharedPreferences setUserInfo，" + "key = " + key + "/ value:" + value);
		
		if(mSharedPre == null ){
			return;
		}

		SharedPreferences.Editor editor = mSharedPre.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is on disk when the method returns.
		editor.commit();	
		
	}
	
	// remove User Data From Preference
	public void removeKeySharedPreference(String key){
		if(mSharedPre == null ){
			return;
		}

		SharedPreferences.Editor editor = mSharedPre.edit();	
		editor.remove(key);
		editor.commit();
	}
	
	// Get User Data From Preference
	public String getKeySharedPreference(String key ){
		String value = "";
		Log.i("[PiggyTravel All]","PiggyTravelSharedPreferences getUseInfo mSharedPre == null，" + (mSharedPre == null));
		
		if(mSharedPre == null ){
			return value;
		} 		
		// A key that was never saved or has been removed gives "", the same as a stored empty
		// string.
		value =  mSharedPre.getString(key, "");
			
		return value;
	}
	
}
