/*
 * Keeps the deep link from the latest view intent in static fields, which handleWakeUpFromShare
 * fills and Unity-facing getters read until cleared. For a URI whose query is fanPageCode=abc&x=1,
 * the deep link URL is the whole URI, the query is "fanPageCode=abc&x=1" and the fan page code is
 * "abc".
 */
package com.obdaren.baseapp;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Set;

public class ShareWakeUpHandler {
	private static final String TAG = ShareWakeUpHandler.class.getSimpleName();
	
	private static String _fanPageCode = null;
	public static String getFanPageCode() {
		return _fanPageCode;
	}
	public static void clearFanPageCode() {
		_fanPageCode = null;
	}
    
    private static String _urlQuery = null;
    public static String getShareUrlQuery() {
    	return _urlQuery;
    }
    public static void clearShareUrlQuery() {
    	_urlQuery = null;
    }

    private static String _deeplinkURL = null;
    public static String getDeeplinkURL() {
        return _deeplinkURL;
    }
    public static void clearDeeplinkURL() {
        _deeplinkURL = null;
    }

	public static void handleWakeUpFromShare(Intent i) {
		Log.d(TAG, "--------> intent toString: " + i.toString());
		String action = i.getAction();
        // Intents with any other action, or with no data, leave all three fields unchanged.
        if (Intent.ACTION_VIEW.equals(action)) {
        	Uri uri = i.getData();
			if (null == uri) {
				return;
			}
    		Log.d(TAG, "handleWakeUpFromShare uri: " + uri.toString());

			Set<String> nameSet = uri.getQueryParameterNames();
            String uriStr = uri.toString();
            // 保存外部唤起的deeplink地址
            _deeplinkURL = uriStr;
            _urlQuery = uri.getQuery();
            // A link without fanPageCode keeps any code stored from an earlier link until
            // clearFanPageCode is called.
            if (nameSet.contains("fanPageCode")) {
            	_fanPageCode = uri.getQueryParameter("fanPageCode");
            }
   		}
	}
}
