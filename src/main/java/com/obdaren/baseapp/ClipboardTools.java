package com.obdaren.baseapp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

public class ClipboardTools {
	private static final String TAG = ClipboardTools.class.getSimpleName();
	
	public static ClipboardManager clipboard = null;
		
	public static void copyTextToClipboard(Context activity, String str) {
		// Looper.prepare() throws if the thread already has a looper, so it runs only on a thread
		// that has none.
		if(Looper.myLooper() == null){
			 Looper.prepare();
		}
		Log.e(TAG, "copyTextToClipboard。。。。。 " + str);
		// The manager is cached in a static field, and getTextFromClipboard reads only this cache.
		// It therefore returns "" until this method has run once in the process.
		clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
		ClipData textCd = ClipData.newPlainText("data", str);
		clipboard.setPrimaryClip(textCd); 		
	}
	
	public static String getTextFromClipboard() {		
		// Returns "" when nothing is cached, the clipboard is empty, or the primary clip is not
		// text/plain.
		if( (clipboard != null) && clipboard.hasPrimaryClip() && 
				clipboard.getPrimaryClipDescription().hasMimeType("text/plain") ){
			 // Returns the text of the first item on the clipboard
		    ClipData cdText = clipboard.getPrimaryClip();
		    ClipData.Item item = cdText.getItemAt(0);
		    Log.e(TAG, "getTextFromClipboard。。。。。 " + item.getText().toString());
		    return item.getText().toString(); 
		}	  
		return "";
	}
	
}
