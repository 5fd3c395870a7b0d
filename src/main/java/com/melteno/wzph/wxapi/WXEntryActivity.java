/*
 * Receives callbacks from the WeChat open SDK. onCreate and onNewIntent both hand the launching
 * intent to an IWXAPI built with the app id from WxpayWrapper, and that API then calls onReq or
 * onResp on this activity. onResp turns each response into a login result for SendAuth responses,
 * or a share result for the rest, and then closes the activity.
 */
package com.melteno.wzph.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.anysdk.framework.ShareWxpay;
import com.anysdk.framework.WxpayWrapper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private static final int TIMELINE_SUPPORTED_VERSION =  0x21020001;
	BaseResp resp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("我的PayAppID", WxpayWrapper.getInstance().getAppId());

		api = WXAPIFactory.createWXAPI(this, WxpayWrapper.getInstance().getAppId(), false);

		api.handleIntent(getIntent(), this);
	}
	
	 @Override
	    protected void onNewIntent(Intent intent) {          
	         super.onNewIntent(intent);
	         // Storing the new intent first keeps getIntent consistent with the intent being
	         // handled.
	         setIntent(intent);
	         api.handleIntent(intent, this);     
	    }

	   @Override
	   public void onReq(BaseReq req) {
	        // Every request type falls to the default branch, so requests are ignored.
	        switch (req.getType()) {
	        default:
	        	break;
	        }
	   }

		@Override
		public void onResp(BaseResp resp) {
			// Result codes differ by kind. Login gets 0 with the auth code on success, 1 on cancel
			// and 2 otherwise. Share gets 0, 2 and 1 for the same outcomes. Every errCode other
			// than ERR_OK and ERR_USER_CANCEL counts as failure.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (resp instanceof SendAuth.Resp) {
					String code = ((SendAuth.Resp) resp).code;
					WxpayWrapper.getInstance().loginResult(0, code);
					Log.d("BaseResp.ErrCode.ERR_OK:", "成功");
				} else {
					ShareWxpay.shareResult(0, "share success");
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (resp instanceof SendAuth.Resp) {
					WxpayWrapper.getInstance().loginResult(1, "");
					Log.d("BaseResp.ERR_USER_CANCEL:", "取消");
				} else {			
					ShareWxpay.shareResult(2, "share cancel");
				}
				break;
			default:
				if (resp instanceof SendAuth.Resp) {
					WxpayWrapper.getInstance().loginResult(2, "");
					Log.d("BaseResp.ERR_AUTH_DENIED:", "失败");
				} else {
					ShareWxpay.shareResult(1, "share fail");
				}
				break;
			}

			// Runs after every branch, so the activity closes once any response is handled.
			finish();
		}

}
