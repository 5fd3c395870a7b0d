// Stand-in for AnySDK's WeChat sign-in plug-in: it gives the WeChat app id and logs each login
// result handed to it.
package com.anysdk.framework;

import android.util.Log;

public class WxpayWrapper {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private static WxpayWrapper mInstance = null;

	public static WxpayWrapper getInstance() {
		if (mInstance == null)
			mInstance = new WxpayWrapper();
		return mInstance;
	}

	public String getAppId() {
		return APP_ID;
	}

	public void loginResult(int code, String msg) {
		Log.i("WxpayWrapper", "loginResult " + code + " " + msg);
	}
}
