/*
 * Tests BearVideoHelper, the static calls the game uses to create, move, restart, pause, resume
 * and remove video views. Each view is added to the frame that holds the GL view. Each MediaPlayer
 * created is captured in order by the create listener. The main looper is idled after each group
 * of calls before the checks run.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melteno.wzph.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BearVideoHelperTest {

	private static final String INTRO = "/sdcard/intro.mp4";
	private static final String REPLAY = "/sdcard/replay.mp4";

	private ViewGroup frame;
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void launch() {
		Robolectric.buildActivity(AppActivity.class).setup();
		frame = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
		// Both sources run for 60 s, so no player completes on its own during the test.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(INTRO), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(REPLAY), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void videoViewsFollowTheGamesCalls() {
		BearVideoHelper.setVideoSourceData(INTRO);
		int first = BearVideoHelper.createVideo(320, 240);
		int second = BearVideoHelper.createVideo(320, 240);
		idle();
		// Ids are handed out consecutively.
		assertEquals(first + 1, second);
		// The GL view is child 0, followed by the two videos in creation order.
		assertEquals(3, frame.getChildCount());
		BearVideoView view = (BearVideoView) frame.getChildAt(1);
		BearVideoView other = (BearVideoView) frame.getChildAt(2);
		assertEquals(320, view.getLayoutParams().width);
		assertEquals(240, view.getLayoutParams().height);
		// Each view takes the requested size and is centred in the frame.
		assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
		assertEquals(State.STARTED, players.get(0).getState());
		assertEquals(State.STARTED, players.get(1).getState());

		BearVideoHelper.startVideo(first, REPLAY);
		BearVideoHelper.setViewPosition(first, 40, 60);
		idle();
		assertEquals(State.END, players.get(0).getState());
		assertEquals(State.STARTED, players.get(2).getState());
		// Starting a new source on an existing view releases its old player and creates a third
		// one for that source.
		assertEquals(DataSource.toDataSource(REPLAY), players.get(2).getDataSource());
		assertEquals(40f, view.getX(), 0);
		assertEquals(60f, view.getY(), 0);

		BearVideoHelper.pauseVideo();
		idle();
		assertEquals(State.PAUSED, players.get(1).getState());
		// Pause and resume reach both live players; player 0 has already been released.
		assertEquals(State.PAUSED, players.get(2).getState());
		BearVideoHelper.resumeVideo();
		idle();
		assertEquals(State.STARTED, players.get(1).getState());
		assertEquals(State.STARTED, players.get(2).getState());

		BearVideoHelper.removeVideo(first);
		BearVideoHelper.removeVideo(first + 1000);
		BearVideoHelper.startVideo(first + 1000, REPLAY);
		BearVideoHelper.setViewPosition(first + 1000, 1, 1);
		idle();
		assertEquals(State.END, players.get(2).getState());
		// Removing the first view releases its player and leaves the other view as child 1.
		assertEquals(2, frame.getChildCount());
		assertSame(other, frame.getChildAt(1));
		// An unknown id is ignored by remove, start and setViewPosition, and no player is created
		// for it.
		assertEquals(3, players.size());
	}
}
