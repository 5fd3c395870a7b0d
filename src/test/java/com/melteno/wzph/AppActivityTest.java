/*
 * Robolectric tests of AppActivity's start-up and lifecycle. Each test launches the activity
 * through setup with GameNative.calls emptied. It then checks window flags, system managers, the
 * calls the plugin layer logged under the "PluginWrapper" tag, and the calls recorded for the
 * game's native side.
 */
package com.melteno.wzph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.velnenia.lib.Location;

import gamenative.GameNative;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void launch() {
		// GameNative.calls is static, so calls from an earlier test would otherwise stay in it.
		GameNative.calls.clear();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
	}

	/** What reached the AnySDK stand-in since the last clear, without arguments. */
	private static List<String> pluginCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PluginWrapper"))
			calls.add(item.msg.split(" ")[0]);
		return calls;
	}

	@Test
	public void startSetsUpWindowManagersAndPlugins() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		assertNotNull(AppActivity.getActivityManager());
		assertNotNull(AppActivity.getClipboardManager());
		// Setup runs create, start and resume, and the plugins see exactly these three calls in
		// this order.
		assertEquals(Arrays.asList("init", "setGLSurfaceView", "onResume"), pluginCalls());
		Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
		assertTrue(view.isAttachedToWindow());
		// The second log line, from setGLSurfaceView, holds the view's identity hash in hex, which
		// ties it to the view attached to the window.
		assertTrue(ShadowLog.getLogsForTag("PluginWrapper").get(1).msg
				.contains(Integer.toHexString(System.identityHashCode(view))));
	}

	@Test
	public void lifecycleReachesPluginsAndDestroyReleasesLocation() {
		ShadowLog.clear();
		controller.pause().stop().restart();
		// The navigation bar is shown again by hand, so the next check proves that resume hides it
		// anew; the same is done before the focus change.
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		controller.resume();
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		activity.getWindow().getDecorView().setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		activity.onBackPressed();
		controller.pause().stop().destroy();
		// Restart lands between stop and resume, and the back press reaches the plugins as a step
		// of its own.
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onBackPressed", "onPause", "onStop", "onDestroy"),
				pluginCalls());

		// After destroy, requestLocation answers with the location service's init-failure message
		// without the looper being idled.
		Location.requestLocation();
		assertEquals("定位服务初始化失败!", GameNative.last("nativeonReturnLocation"));
	}

	@Test
	public void deepLinkSendsOnlyViewDataToGame() {
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wzph://room/1234")));
		controller.newIntent(new Intent(Intent.ACTION_VIEW));
		controller.newIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("wzph://room/5678")));
		// Only the VIEW intent that carries data is sent on, as "SendCallUrl" plus the URI. VIEW
		// without data and MAIN with data are both dropped.
		assertEquals(Collections.singletonList("SendCallUrl wzph://room/1234"), GameNative.calls);
	}

	@Test
	public void otherRequestCodeReachesPluginsNotImagePicker() {
		ShadowLog.clear();
		// Code 7 is not the picker's request code, so the plugins log it with -1 (the value of
		// RESULT_OK) and no native call follows.
		activity.onActivityResult(7, Activity.RESULT_OK, new Intent());
		assertEquals(Collections.singletonList("onActivityResult"), pluginCalls());
		assertTrue(ShadowLog.getLogsForTag("PluginWrapper").get(0).msg.startsWith("onActivityResult 7 -1 "));
		assertTrue(GameNative.calls.isEmpty());
	}
}
