// Stand-in for AnySDK's WeChat share plug-in: it logs each share result handed to it.
package com.anysdk.framework;

import android.util.Log;

public class ShareWxpay {

	public static void shareResult(int code, String msg) {
		Log.i("ShareWxpay", "shareResult " + code + " " + msg);
	}
}
