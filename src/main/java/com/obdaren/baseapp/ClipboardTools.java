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
		Log.e(TAG, "copyTextToClipboard。。。。。 ");
		// The manager is kept in a static field; getTextFromClipboard fetches it too.
		clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
		ClipData textCd = ClipData.newPlainText("data", str);
		clipboard.setPrimaryClip(textCd); 		
	}
	
	public static String getTextFromClipboard(Context activity) {		
		// Returns "" when the clipboard is empty or the primary clip is not text/plain.
		clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		if( (clipboard != null) && clipboard.hasPrimaryClip() && 
				clipboard.getPrimaryClipDescription().hasMimeType("text/plain") ){
			 // Returns the text of the first item on the clipboard
		    ClipData cdText = clipboard.getPrimaryClip();
		    ClipData.Item item = cdText.getItemAt(0);
		    Log.e(TAG, "getTextFromClipboard。。。。。 ");
		    return item.getText().toString(); 
		}	  
		return "";
	}
	
}
