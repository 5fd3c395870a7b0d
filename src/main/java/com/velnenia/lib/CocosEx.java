/*
 * Static helpers that native game code can call for the clipboard, memory, battery, vibration,
 * MD5, Wi-Fi state and screen orientation. Each reaches Android services through AppActivity's
 * static getters. The battery receiver is the one instance member: AppActivity registers it, and
 * it keeps the static BatteryLevel current for GetBattery.
 */
package com.velnenia.lib;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Vibrator;

import com.melteno.wzph.AppActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CocosEx {

	/**
	 * Requires AppActivity.onCreate to have run first, since the clipboard manager is used without
	 * a null check.
	 */
	public static void ClipboardCopyNow(final String s) {
		ClipboardManager clipboardManager = AppActivity.getClipboardManager();
		ClipData clip = ClipData.newPlainText("text", s);
		clipboardManager.setPrimaryClip(clip);
	}

	public static String ClipboardPasteNow() {
		ClipboardManager clipboardManager = AppActivity.getClipboardManager();
		ClipDescription description = clipboardManager.getPrimaryClipDescription();
		// Returns the first clip item's text only when the primary clip is plain text; with no
		// clip, or a clip of another type, the result is empty.
		if (description != null 
				&& description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
			ClipData clip = clipboardManager.getPrimaryClip();
			ClipData.Item item = clip.getItemAt(0);
			return item.getText().toString();
		}
		return "";
	}
	
	//应用内存
	public static float GetApplicationMemory(){
		// Divides the byte count by 1024 in long arithmetic before the float conversion, so
		// 5,000,000 bytes gives 4882 KB.
		return Runtime.getRuntime().totalMemory() / 1024;
	}
	
	//设施内存
	public static float GetFacilityMemory(){
		ActivityManager activityManager = AppActivity.getActivityManager();
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Unlike GetApplicationMemory, this returns the raw byte count of available system memory,
		// not kilobytes.
		return memoryInfo.availMem;
	}
	
	//电池
	public static float BatteryLevel = 0;
	public static float GetBattery(){
		return BatteryLevel;
	}
	public BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(Intent.ACTION_BATTERY_CHANGED.equals(action)){
				int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);// 获得当前电量
				int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);// 获得手机总电量
				// Scales the level to a fraction from 0 to 1; for example, level 57 on scale 100
				// gives 0.57.
				BatteryLevel = (float) current / total;
			}
		}
	};
	
    public static void vibrate(int duration)
    {
        Vibrator v = (Vibrator)(AppActivity.getInstance().getSystemService(Context.VIBRATOR_SERVICE)); 
        v.vibrate(duration);
    }
    
    public static String Md5(String text){
    	MessageDigest md5;
    	String md5Text = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(text.getBytes());
	    	byte[] bytes = md5.digest();
	    	StringBuffer sb = new StringBuffer();
	    	for (int i = 0; i < bytes.length; i++){
	    		// Masking turns the signed byte into a value from 0 to 255, so -1 becomes ff.
	    		// Single digits get a leading zero, so 10 becomes 0a and the result always has 32
	    		// hex characters.
	    		String string = Integer.toHexString(bytes[i] & 0xFF);
	    		if(string.length() == 1){
	    			sb.append('0');
	    		}
	    		sb.append(string);
	    	}
	    	md5Text = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			
		}  
    	// Null when the MD5 algorithm is unavailable.
    	return md5Text;
    }
	
	public static boolean isEnableWIFI() {
		ConnectivityManager connMgr = (ConnectivityManager)(AppActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
		// False when there is no active network at all.
		return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	public static native void nativeSendKeyCodeBack();
	public static void sendKeyCode_back() {
		CocosEx.nativeSendKeyCodeBack();
	}
	
	public static void setOrientation(int orientation) {
		int requestedOrientation = -1;
		switch (orientation) {
			case 1:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case 2:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case 3:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case 4:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
		}
		// Codes other than 1 to 4 leave the current orientation unchanged.
		if (requestedOrientation != -1) {
			AppActivity.getInstance().setRequestedOrientation(requestedOrientation);
		}
	}

}
