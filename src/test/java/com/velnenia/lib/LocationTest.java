/*
 * Tests Location, which answers the game with a JSON string through nativeonReturnLocation, and
 * its distance helper. Each test launches AppActivity, and a position is seeded as the
 * LocationManager's last known location. requestAndRead sends the request, runs the main looper
 * and parses the latest answer.
 */
package com.velnenia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.melteno.wzph.AppActivity;

import gamenative.GameNative;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	private LocationManager locationManager;

	@Before
	public void launch() {
		GameNative.calls.clear();
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
	}

	private static JSONObject requestAndRead() throws Exception {
		Location.requestLocation();
		// The answer is posted to the main looper, so nothing arrives until the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return new JSONObject(GameNative.last("nativeonReturnLocation"));
	}

	@Test
	public void fixReachesGameAsJson() throws Exception {
		android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		// Only the network provider has a last known location; GPS has none.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		JSONObject json = requestAndRead();
		assertFalse(json.getBoolean("berror"));
		assertEquals(31.2304, json.getDouble("latitude"), 0);
		assertEquals(121.4737, json.getDouble("longitude"), 0);
	}

	@Test
	public void noFixReachesGameAsError() throws Exception {
		JSONObject json = requestAndRead();
		assertTrue(json.getBoolean("berror"));
		assertTrue(json.getString("msg").startsWith("8,定位失败! "));
		// With no last known location, berror is true, msg begins with a fixed code and text, and
		// detail is not empty.
		assertFalse(json.getString("detail").isEmpty());
	}

	@Test
	public void stopLocationDropsPendingRequest() {
		Location.requestLocation();
		// Stopping before the looper runs drops the posted request, so no answer of that name is
		// ever recorded.
		Location.stopLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(GameNative.last("nativeonReturnLocation"));
	}

	@Test
	public void distanceInMetresOrZeroOnBadInput() {
		String shanghaiToBeijing = "{\"myLatitude\":31.2304,\"myLongitude\":121.4737,"
				+ "\"otherLatitude\":39.9042,\"otherLongitude\":116.4074}";
		// Shanghai to Beijing is about 1067 km. The result is a string of metres, allowed to be up
		// to 2000 m off.
		assertEquals(1067000, Float.parseFloat(Location.metersBetweenLocation(shanghaiToBeijing)), 2000);
		assertEquals("0", Location.metersBetweenLocation("not json"));
		// Input that is not JSON, or that lacks the other point's coordinates, gives the string
		// "0".
		assertEquals("0", Location.metersBetweenLocation("{\"myLatitude\":31.2,\"myLongitude\":121.4}"));
	}
}
