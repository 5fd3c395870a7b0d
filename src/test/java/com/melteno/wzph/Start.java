package com.melteno.wzph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start under its host: Robolectric launches AppActivity through create, start and
 * resume, as Android would, and prints what the stand-ins logged and each call that reached the
 * game's native side. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
	}
}
