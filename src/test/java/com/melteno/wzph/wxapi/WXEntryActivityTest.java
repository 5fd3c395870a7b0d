/*
 * Tests WXEntryActivity, which receives login and share responses from the WeChat app. Each test
 * builds the intent that app sends and either creates the activity with it or hands it to an open
 * one as a new intent. It then checks that the activity finishes and what it logged under the
 * "WxpayWrapper" or "ShareWxpay" tag.
 */
package com.melteno.wzph.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velnenia.lib.CocosEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** The intent that the WeChat app sends back with its response, signed as the SDK checks it. */
	private static Intent fromWeChat(BaseResp resp) {
		Bundle bundle = new Bundle();
		// toBundle puts the response's fields into the extras that the activity reads.
		resp.toBundle(bundle);
		String content = "weixin://sendresp";
		int sdkVersion = 0x28000000;
		String appPackage = "com.tencent.mm";
		// The checksum is the MD5 hex of characters 1 to 8 of the joined content, version, package
		// and a fixed suffix, and it is sent as bytes.
		String checkSum = CocosEx.Md5((content + sdkVersion + appPackage + "mMcShCsTr").substring(1, 9));
		return new Intent().putExtras(bundle)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra(ConstantsAPI.CONTENT, content)
				.putExtra(ConstantsAPI.SDK_VERSION, sdkVersion)
				.putExtra(ConstantsAPI.APP_PACKAGE, appPackage)
				.putExtra(ConstantsAPI.CHECK_SUM, checkSum.getBytes());
	}

	private static SendAuth.Resp login(int errCode, String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		return resp;
	}

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void loginResultsReachWxpayWrapperAndFinish() {
		WXEntryActivity ok = Robolectric.buildActivity(WXEntryActivity.class,
				fromWeChat(login(BaseResp.ErrCode.ERR_OK, "AUTH-CODE-1"))).create().get();
		assertTrue(ok.isFinishing());

		Intent unsigned = fromWeChat(login(BaseResp.ErrCode.ERR_OK, "IGNORED"));
		unsigned.removeExtra("wx_token_key");
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, unsigned).create();
		// Without the token key the intent is not handled: the activity stays open and logs
		// nothing.
		assertFalse(controller.get().isFinishing());
		// The same open activity handles a later intent, here a cancel, and then finishes.
		controller.newIntent(fromWeChat(login(BaseResp.ErrCode.ERR_USER_CANCEL, null)));
		assertTrue(controller.get().isFinishing());

		Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(login(BaseResp.ErrCode.ERR_AUTH_DENIED, null))).create();
		// Login maps OK to 0, cancel to 1 and denied to 2. A null code is logged as nothing after
		// the space.
		assertEquals(Arrays.asList("loginResult 0 AUTH-CODE-1", "loginResult 1 ", "loginResult 2 "), logged("WxpayWrapper"));
	}

	@Test
	public void shareResultsReachShareWxpay() {
		int[] errCodes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
		for (int errCode : errCodes) {
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = errCode;
			assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).create().get().isFinishing());
		}
		// Share codes differ from login ones: cancel is 2 and send failure is 1, each followed by
		// a fixed text.
		assertEquals(Arrays.asList("shareResult 0 share success", "shareResult 2 share cancel", "shareResult 1 share fail"),
				logged("ShareWxpay"));
	}
}
