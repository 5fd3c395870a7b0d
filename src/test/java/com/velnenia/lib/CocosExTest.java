/*
 * Tests the CocosEx static helpers after AppActivity has been launched. The helpers read the
 * managers that AppActivity hands out. So the tests set clipboard, memory, network and battery
 * state through those managers, their shadows or broadcasts, and read the result back through
 * CocosEx.
 */
package com.velnenia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.melteno.wzph.AppActivity;

import gamenative.GameNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CocosExTest {

	private AppActivity activity;

	@Before
	public void launch() {
		GameNative.calls.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void clipboardRoundTripsPlainTextOnly() {
		// An empty clipboard pastes as "", not null.
		assertEquals("", CocosEx.ClipboardPasteNow());
		CocosEx.ClipboardCopyNow("房间号 1234");
		assertEquals("房间号 1234", CocosEx.ClipboardPasteNow());
		AppActivity.getClipboardManager().setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("content://x/1")));
		// A clip that holds only a URI has no plain text, so paste gives "" too.
		assertEquals("", CocosEx.ClipboardPasteNow());
	}

	@Test
	public void memoryIsHeapInWholeKilobytesAndAvailableMemory() {
		long before = Runtime.getRuntime().totalMemory() / 1024;
		float heap = CocosEx.GetApplicationMemory();
		long after = Runtime.getRuntime().totalMemory() / 1024;
		// The heap is totalMemory in whole kilobytes; for example, 268435456 bytes gives 262144.
		// The heap may grow between samples, so either reading taken around the call is accepted.
		assertTrue(heap == before || heap == after);

		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = 734003200L;
		shadowOf(AppActivity.getActivityManager()).setMemoryInfo(info);
		// Available memory comes back in bytes, unscaled.
		assertEquals(734003200f, CocosEx.GetFacilityMemory(), 0);
	}

	@Test
	public void batteryBroadcastSetsLevel() {
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100));
		// The broadcast is delivered on the main looper, so the looper must be idled before level
		// 57 over scale 100 reads as 0.57.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0.57f, CocosEx.GetBattery(), 1e-6f);
	}

	@Test
	public void vibrateRunsForGivenTime() {
		CocosEx.vibrate(300);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The millisecond count reaches the vibrator unchanged.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void md5GivesPaddedLowercaseHex() {
		// Byte 0x01 must print as "01", or the digest would shrink below 32 characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CocosEx.Md5("abc"));
	}

	@Test
	public void wifiOnlyOnActiveWifiNetwork() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(CocosEx.isEnableWIFI());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(CocosEx.isEnableWIFI());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Only an active network of type WIFI counts; a mobile network or no active network both
		// give false.
		assertFalse(CocosEx.isEnableWIFI());
	}

	@Test
	public void backKeyReachesGame() {
		CocosEx.sendKeyCode_back();
		// A call with no arguments is recorded with a trailing space after its name.
		assertEquals(Collections.singletonList("nativeSendKeyCodeBack "), GameNative.calls);
	}

	@Test
	public void orientationCodesOneToFourOnly() {
		int[] expected = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE};
		for (int code = 1; code <= 4; code++) {
			CocosEx.setOrientation(code);
			assertEquals(expected[code - 1], activity.getRequestedOrientation());
		}
		// Code 5 is outside 1 to 4, so it leaves the orientation that code 4 set.
		CocosEx.setOrientation(5);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
	}
}
