package com.velnenia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	@Test
	public void recordingGivesWholeSeconds() {
		assertTrue(Voice.StartRecord("/sdcard/voice.amr"));
		SystemClock.sleep(2999);
		assertEquals(2f, Voice.StopRecord(), 0);
		assertEquals(0f, Voice.StopRecord(), 0);
	}

	@Test
	public void playIsFalseOnlyOnBadFile() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/good.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/bad.amr"), new IOException("bad file"));
		assertTrue(Voice.Play("/sdcard/good.amr"));
		assertFalse(Voice.Play("/sdcard/bad.amr"));
	}
}
