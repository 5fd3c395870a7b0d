/*
 * Tests Voice's record timer and its playback using Robolectric's clock and media player shadows.
 */
package com.velnenia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	@Test
	public void recordingGivesWholeSeconds() {
		assertTrue(Voice.StartRecord("/sdcard/voice.amr"));
		SystemClock.sleep(2999);
		// The sleep moves the simulated clock 2999 ms, which rounds down to 2 whole seconds. A
		// second stop with nothing recording gives 0.
		assertEquals(2f, Voice.StopRecord(), 0);
		assertEquals(0f, Voice.StopRecord(), 0);
	}

	@Test
	public void playRunsToTheEndAndIsFalseOnlyOnBadFile() {
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
				player[0] = shadow;
			}
		});
		// A 3000 ms clip with no prepare delay, so playback completes once the looper has run that
		// long.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/good.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/bad.amr"), new IOException("bad file"));
		assertTrue(Voice.Play("/sdcard/good.amr"));
		assertEquals(State.STARTED, player[0].getState());
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		// Reaching END shows that the player was released after it completed.
		assertEquals(State.END, player[0].getState());
		assertFalse(Voice.Play("/sdcard/bad.amr"));
		// A source that throws on load makes Play return false, and the player created last is
		// released too.
		assertEquals(State.END, player[0].getState());
	}
}
