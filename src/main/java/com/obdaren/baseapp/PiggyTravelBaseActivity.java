/*
 * Serves as the base Unity host activity that the game calls into for native features, and it
 * reports outcomes back through UnityPlayer.UnitySendMessage. onCreate must run first: it sets the
 * static currentActivity, the preferences store and the network receiver that later wrappers
 * null-check, and it creates the Facebook callback manager that onActivityResult uses. Share
 * methods start activities for result with distinct request codes, and onActivityResult maps each
 * code to a Unity object and method. onResume passes each new launch intent to ShareWakeUpHandler,
 * whose static fields the deep link getters read and clear.
 */
package com.obdaren.baseapp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;

import com.obdaren.facebookmessengerhelper.FacebookMessengerHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public abstract class PiggyTravelBaseActivity extends MessagingUnityPlayerActivity {
	String TAG = "";
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, before any class from a secondary dex file is loaded.
		MultiDex.install(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG is empty until this line, so subclasses can override getLogTag to change the log
		// prefix.
		TAG = getLogTag();
		// Each newly created instance replaces the static reference, so it points at the latest
		// activity created.
		currentActivity = this;

		// Until this runs, the preference wrappers below skip writes and return "" for reads.
		if (mPiggyTravelSharedPreferences == null) {
			mPiggyTravelSharedPreferences = new PiggyTravelSharedPreferences(this);
		}
		getLangaugeAndCountry();
		
		//monitor netchange  
        netReceiver = new NetworkConnectChangedReceiver();  
        IntentFilter filter = new IntentFilter();  
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);  
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);  
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired.
        registerReceiver(netReceiver, filter);

		/**
		 * 初始化Facebook SDK的两个步骤
		 * 1. 设置Application的FbPageId
		 * 2. facebook sdk的初始化：回调callback初始化、sdk在android端的初始化、在unity的native端做初始化
		 */
		FacebookMessengerHelper.setFacebookMessengerPageId(getMessengerPageId());
		// The page id comes from the subclass through getMessengerPageId and must be set before
		// the helper instance is created below.
		Log.i(TAG, "FacebookMessenger.PageId=" + FacebookMessengerHelper.getFacebookMessengerPageId());
		FacebookSdk.sdkInitialize(this);
		// onActivityResult forwards every result to this manager, so it must exist before any
		// share activity returns.
		FacebookMessengerHelper.callbackManager = CallbackManager.Factory.create();
		FacebookMessengerHelper.instance();
	}
	
	/**
	 * Subclasses supply per-app identifiers; getMessengerPageId is read in onCreate before the
	 * Facebook SDK is initialised.
	 */
	abstract public String getBuglyAppId();
	abstract public String getMessengerPageId();
	abstract public String getGooglePlayPublicKey();
	
	public String getLogTag() {
		return "[PiggyTravel]";
	}
	
	public void init(boolean isDebug) {
		Log.i(TAG, "[Android init]");
		this.isDebug = isDebug;
	}
	
	@Override 
	public void onDestroy() { 
		super.onDestroy();  
		// Unregistering the receiver that onCreate registered keeps it from outliving the
		// activity.
		unregisterReceiver(netReceiver);
	} 
	
	@Override
	protected  void onResume()
	{
		super.onResume();
		Log.d(TAG,"onResume...");
		Log.d(TAG,"onResume...");
		// getIntent() still returns the launch intent until setIntent replaces it, so each intent
		// is handled once, and a cleared deep link does not come back on the next resume.
		if (this.getIntent() != wakeUpIntent) {
			wakeUpIntent = this.getIntent();
			ShareWakeUpHandler.handleWakeUpFromShare(wakeUpIntent);
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Every result goes to the Facebook callback manager first, whatever its request code, and
		// then it is routed to Unity by the request code.
		FacebookMessengerHelper.callbackManager.onActivityResult(requestCode, resultCode,data);
		// The generic share reports the raw resultCode as text, e.g. "-1" for RESULT_OK or "0" for
		// RESULT_CANCELED; the Messenger and LINE branches send the string "true" whatever
		// resultCode is.
		if (requestCode == REQUEST_CODE_NATIVE_SHARE) {			
			// 把 resultCode 给 unity 
			UnityPlayer.UnitySendMessage(UNITY_OBJECT_NAME, "OnLaunchNativeShareComplete", String.valueOf(resultCode));
	    }else if(requestCode == REQUEST_CODE_MESSENGER_NATIVE_SHARE){
			UnityPlayer.UnitySendMessage(UNITY_MESSENGER_RECEIVER_OBJECT, UNITY_MESSENGER_RECEIVER_METHOD, MESSENGER_SHARE_RESULT_TRUE);
        }else if(requestCode == REQUEST_CODE_LINE_NATIVE_SHARE){
			UnityPlayer.UnitySendMessage(UNITY_LINE_RECEIVER_OBJECT, UNITY_LINE_RECEIVER_METHOD, MESSENGER_SHARE_RESULT_TRUE);
        }
	}
	
	public String getDiveceInfo(){
		return "";
	}
	
	public String GetMacAddr(){
		return "";
	}

	
	/**
	 * Shares some text through another application
	 */
	public void shareText(String subject, String body) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		// This uses startActivity, not startActivityForResult, so no result reaches
		// onActivityResult or Unity.
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
/**
 * Invokes Android Native Share window
 * @param url text to share
 */
	public void LaunchNativeShare(String url) throws PackageManager.NameNotFoundException {
	    Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
		Intent shareIntent = Intent.createChooser(intent, "Share to:");
		// The chooser's result returns under REQUEST_CODE_NATIVE_SHARE, which onActivityResult
		// reports to Unity as OnLaunchNativeShareComplete.
		startActivityForResult(shareIntent, REQUEST_CODE_NATIVE_SHARE);
	}

    /**
     * Share image bytes to other app.
     */
    public void ShareImg(byte[] imgBytes) {
        try {
            File outputDir = new File(getApplicationContext().getFilesDir(),
                    "tempShare");
            if (!outputDir.exists()) {
                outputDir.mkdir();
            }

            // Each call writes to the same tempShare/pic.png, so a new share overwrites the
            // previous image.
            File outputFile = new File(outputDir, "pic.png");
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }

            try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                outputStream.write(imgBytes);
                outputStream.flush();
            }

            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");

            // The authority is the package name plus ".fileprovider", which must match the
            // FileProvider declared in the manifest, or getUriForFile throws.
            Uri shareUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".fileprovider", outputFile);

            // The read grant lets the receiving app open the content URI without access to this
            // app's private files directory.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, shareUri);

            Intent shareIntent = Intent.createChooser(intent, "Share to:");
            startActivityForResult(shareIntent, REQUEST_CODE_NATIVE_SHARE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	public boolean isAppInstalled(String packagename) {
        PackageInfo packageInfo = null;
		Log.e(TAG, "isAppInstalled。。。。。" + packagename);
		try {
		    // getPackageInfo throws NameNotFoundException for a package that is not installed,
		    // which leaves packageInfo null and makes the method return false.
		    packageInfo = getApplicationContext().getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}

		if (packageInfo == null) {
		    Log.e(TAG, "isAppInstalled。。。。。packageInfo == null   " + packageInfo );
		    return false;
		} else {
		    Log.e(TAG, "isAppInstalled。。。。。packageInfo == true   " + packageInfo );		
		    return true;
		}
	 }
	 
	//拷贝文本到系统剪贴板
	public void copyTextToClipboard(String str){			
		ClipboardTools.copyTextToClipboard(this, str);
	}
	
	//获取剪贴板文本
	public String getTextFromClipboard(){
		return ClipboardTools.getTextFromClipboard(this);
	}
	
	//本地通知 notification
		public boolean isNotificationEnabled() {
			return NotificationsUtils.isNotification(this);
		}
		
			
		protected void requestPermission() {
			
	        Intent intent = new Intent();
	        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	        // The URI has the form package:<this app's package name>, which opens this app's
	        // system settings page; no result comes back.
	        Uri uri = Uri.fromParts("package", getPackageName(), null);
	        intent.setData(uri);
	        startActivity(intent);
	    }
	
	//震动请求
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void vibratorFeedback(int  milliseconds, int  amplitude) {	
		// 默认震动30毫秒
        if( milliseconds <= 0){
        	milliseconds = 30;
        }
    
		// A non-positive amplitude becomes 1, the weakest level, and a non-positive duration
		// becomes 30 ms.
		if( amplitude <= 0){
			amplitude = 1;
		}
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliseconds, amplitude);
				if (vibrationEffect != null) {
					vibrator.vibrate(vibrationEffect);
				}
			} else {
				// Before API 26 there is no amplitude control, so only the duration is used.
				vibrator.vibrate(milliseconds);
			}
        }   
    }	
	
	//GooglePlay 安装应用市场打开
	 @TargetApi(Build.VERSION_CODES.DONUT)
	  public void toPlayStore(@NonNull String packageName, String marketPkg) {
	    try {
	      Uri marketIntentUri = Uri.parse("market://details?id=" + packageName);
	      Intent marketIntent = new Intent(Intent.ACTION_VIEW);
	      marketIntent.setData(marketIntentUri);
	      // A non-empty marketPkg limits the intent to that store app; an empty or null one lets
	      // any app that handles market URIs open it.
	      if (!TextUtils.isEmpty(marketPkg)) {
	        marketIntent.setPackage(marketPkg);
	      }
	      startActivity(marketIntent);
	    } catch (ActivityNotFoundException error) {
	      // When no installed app handles the market URI, the same listing is opened as a web page
	      // instead.
	      Log.e(TAG, "navigateToMarket: no market app installed", error);

	      //无法启动应用市场activity时，直接从浏览器打开应用在googleplay的网址
	      Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
	              + packageName);
	      Intent intent = new Intent(Intent.ACTION_VIEW);
	      intent.setData(uri);
	      startActivity(intent);
	    }
	  }

	//URL Shares
	public String getWakeUpUrlQuery() {
		// These wrappers expose ShareWakeUpHandler's static state, filled by onResume, so values
		// stay until cleared or overwritten by the next link.
		return ShareWakeUpHandler.getShareUrlQuery();
	}
	public void clearWakeUpUrlQuery() {
		ShareWakeUpHandler.clearShareUrlQuery();
	}

    public String getFanPageCode() {
        return ShareWakeUpHandler.getFanPageCode();
    }
    public void clearFanPageCode() {
        ShareWakeUpHandler.clearFanPageCode();
    }

    public String getDeeplinkURL() {
        return ShareWakeUpHandler.getDeeplinkURL();
    }
    public void clearDeeplinkURL() {
        ShareWakeUpHandler.clearDeeplinkURL();
    }

	private boolean isDebug;
	/**
	 * Holds the last intent handed to ShareWakeUpHandler; onResume compares it by reference to
	 * spot a new intent.
	 */
	private Intent wakeUpIntent;
	
	public NetworkConnectChangedReceiver netReceiver;
	private static final String UNITY_OBJECT_NAME = "Native";
	private static final String UNITY_MESSENGER_RECEIVER_OBJECT = "_FacebookMessengerMessageReceiver";
	private static final String UNITY_LINE_RECEIVER_OBJECT = "_LineMessageReceiver";
	private static final String UNITY_MESSENGER_RECEIVER_METHOD = "OnShareResult";
	private static final String UNITY_LINE_RECEIVER_METHOD = "OnShareResult";
	private static final int REQUEST_CODE = 541121520;
	private static final int REQUEST_CODE_ASK_PERMISSION = 101;
	/**
	 * The three share request codes differ, so onActivityResult can tell the generic, Messenger
	 * and LINE results apart.
	 */
	private static final int REQUEST_CODE_NATIVE_SHARE = 896105713;
	private static final int REQUEST_CODE_MESSENGER_NATIVE_SHARE = 896105714;
	private static final int REQUEST_CODE_LINE_NATIVE_SHARE = 896105715;
	private static final String MESSENGER_SHARE_RESULT_TRUE = "true";
	private static final String MESSENGER_SHARE_RESULT_FALSE = "false";
	private static final String MESSENGER_SHARE_RESULT_UNINSTALLED = "uninstalled";
	public static PiggyTravelBaseActivity currentActivity = null;
	
	PiggyTravelSharedPreferences mPiggyTravelSharedPreferences = null;

	//SharedPreferences
	public void saveKeySharedPreference(String key,String value){
		if(mPiggyTravelSharedPreferences != null){
			Log.e(TAG , "saveKeySharedPreference: key:" + key + " value:" + value);
			mPiggyTravelSharedPreferences.saveKeySharedPreference(key, value);
		}
	}
	
	public String getKeySharedPreference(String key){
		if(mPiggyTravelSharedPreferences != null){
			// The value is read twice, once for the log and once to return it; a missing key
			// yields "".
			Log.e(TAG , "getKeySharedPreference: key:" + key + " value:" + mPiggyTravelSharedPreferences.getKeySharedPreference(key));
			return mPiggyTravelSharedPreferences.getKeySharedPreference(key);
		}
		return "";
	}
	
	public void removeKeySharedPreference(String key){
		if(mPiggyTravelSharedPreferences != null){
			Log.e(TAG , "removeKeySharedPreference: key:" + key);
			mPiggyTravelSharedPreferences.removeKeySharedPreference(key);
		}
	}
	public void getLangaugeAndCountry()
    {
        // Only logs the configuration locale next to the default locale; nothing is stored or
        // returned.
        Locale current = getResources().getConfiguration().locale;
        String language = current.getLanguage();
        String country = current.getCountry();
        Log.e(TAG , "Language = " + Locale.getDefault().getLanguage() + " and Country:" + Locale.getDefault().getCountry() );
        Log.e(TAG , " 111 Language = " + language + " and Country:" + country );
    }

	//结束进程退出游戏
	public void ExitGame(){
		// Killing this process ends the game at once, without the normal activity lifecycle
		// callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 获取当前的国家
	 */
	public String getCountryResourcesConfig(){
		Configuration c = getResources().getConfiguration();
        // Returns the country code of the resource configuration locale, e.g. "US", or "" when the
        // locale has no country.
        String country = c.locale.getCountry();
        return country;
	}

	/**
	 * 获取当前的语言
	 */
	public String getLanguageByResourcesConfig(){
		Configuration c = getResources().getConfiguration();
		String language = c.locale.getLanguage();
		return language;
	}

	/** 获取当前的Android版本 */
	public int GetAndroidVersion() {
		// Returns the API level, e.g. 29 on Android 10.
		return Build.VERSION.SDK_INT;
	}
    // 弹框提示
	public void OnShowOriginAlertView(String title, String message, String confirmTitle, String cancelTitle) {
		// With a null title or message, no dialog is shown and Unity gets no click callback.
		if (title == null || message == null) {
			return;
		}
		// The dialog cannot be dismissed with back or an outside tap, so it closes only when a
		// button is pressed, and that press sends a message to Unity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(confirmTitle,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    UnityPlayer.UnitySendMessage(UNITY_OBJECT_NAME, "OnAlertViewClickedConfirmButton", "");
                }
            });
		// The cancel button goes in the neutral slot and appears only when cancelTitle is not
		// null.
		if(cancelTitle!=null) {
			builder.setNeutralButton(cancelTitle,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UnityPlayer.UnitySendMessage(UNITY_OBJECT_NAME, "OnAlertViewClickedCancelButton", "");
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();

	}
	/**
	 *  分享文本内容到Facebook Messenger原生界面
	 * @param title 主标题
	 * @param description 副标题
	 * @param palImg  图片地址
	 * @param MinVersionCode 支持最低messenger版本
	 */
    public void ShareToMessengerNative(String title, String description,String palImg,String MinVersionCode){
		int minCode = 0;
		try {
			// An unparsable MinVersionCode leaves minCode at 0, which turns off the version check
			// below.
			minCode = Integer.parseInt(MinVersionCode);
		}catch(Exception e){
			e.printStackTrace();
		}
    	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    	intent.setType("text/plain");
    	// Only title and palImg go into the text, joined by a newline.
    	String text = title + "\n"+ palImg ;
    	intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

    	try {
    		PackageManager pm = getPackageManager();
    		PackageInfo pi = pm.getPackageInfo("com.facebook.orca", PackageManager.GET_META_DATA);

    		String strArray[] = pi.versionName.split("\\.");
    		String currVer = strArray[0];

    		if(minCode != 0 && Integer.parseInt(currVer) < minCode) {
	        	UnityPlayer.UnitySendMessage(UNITY_MESSENGER_RECEIVER_OBJECT, UNITY_MESSENGER_RECEIVER_METHOD, pi.versionName);
	        	Log.d("ShareToMessengerNative", "Messenger version is too low! Please Update! Current Version is : "+ pi.versionName);
	        	return;
	        }

        	// Unity ends up receiving the version name, "uninstalled" or "false" from this method,
        	// or "true" later from onActivityResult.
        	intent.setPackage("com.facebook.orca");
        	// 打开facebook messenger
        	startActivityForResult(intent, REQUEST_CODE_MESSENGER_NATIVE_SHARE);

        } catch (PackageManager.NameNotFoundException e) {
        	// 没有安装Messenger
        	UnityPlayer.UnitySendMessage(UNITY_MESSENGER_RECEIVER_OBJECT, UNITY_MESSENGER_RECEIVER_METHOD, MESSENGER_SHARE_RESULT_UNINSTALLED);
        	Log.d("ShareToMessengerNative", "Share failed! Messenger is not installed!");
            e.printStackTrace();
        }
        catch (android.content.ActivityNotFoundException e) {
        	UnityPlayer.UnitySendMessage(UNITY_MESSENGER_RECEIVER_OBJECT, UNITY_MESSENGER_RECEIVER_METHOD, MESSENGER_SHARE_RESULT_FALSE);
        	Log.d("ShareToMessengerNative", "Share failed!");
            e.printStackTrace();
         }

    }


	public void ShareTextToLineWithScheme(String text){
		// The text is encoded into the URI path, so characters such as # and ? reach LINE.
		String shareText = "line://msg/text/"+ Uri.encode(text);
		Uri uri = Uri.parse(shareText);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivityForResult(intent, REQUEST_CODE_LINE_NATIVE_SHARE);
	}

	public void ShareTextToLineWithNative(String text) {
		String packageName = "jp.naver.line.android";
		boolean isOlderVersion = false;
		
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(packageName, 0);
			if(info != null) {
				String versionNumber = info.versionName;
				String arrays[] = versionNumber.split("\\.");
				if(arrays.length > 0){
					isOlderVersion = Integer.parseInt(arrays[0]) < 8;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The intent is limited to the LINE package and wrapped in an untitled chooser, and its
		// result returns under the LINE request code.
		shareIntent.setPackage(packageName);
		Intent chooser = Intent.createChooser(shareIntent, "");
		startActivityForResult(chooser, REQUEST_CODE_LINE_NATIVE_SHARE);
	}

	//获取屏幕分辨率
	public String getScreenResolution(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    int screenWidth = dm.widthPixels;
	    int screenHeight = dm.heightPixels;
	    // Width and height are in pixels, e.g. "1080x1920".
	    return screenWidth+ "x"+ screenHeight;
	}

	//check net connect state
	public void CheckNetConnection(){
		// Both network methods delegate to the receiver created in onCreate; before that, the
		// check does nothing and NetworkConnected returns false.
		if(netReceiver != null){
			netReceiver.CheckNetConnection(this);
		}
	}

	//net check state
	public boolean NetworkConnected(){
		if(netReceiver != null){
			return netReceiver.NetworkConnected(this);
		}else{
			return false;
		}
	}
}
