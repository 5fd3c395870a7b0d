// Stand-in for the KSYun player (a renderer): it hands every call on to android.media.MediaPlayer
// and calls each IMediaPlayer listener when the MediaPlayer calls its own. Tuning with no
// MediaPlayer match (buffer time, codec flag) is only kept.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {

	private final MediaPlayer mPlayer = new MediaPlayer();
	private float mBufferTimeMax = 0;
	private int mCodecFlag = 0;

	public static class Builder {

		/** MediaPlayer needs no context. */
		public Builder(Context context) {
		}

		public KSYMediaPlayer build() {
			return new KSYMediaPlayer();
		}
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared(KSYMediaPlayer.this);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(KSYMediaPlayer.this, percent);
			}
		});
	}

	/** MediaPlayer gives no sample aspect ratio: pixels count as square (1:1). */
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				listener.onVideoSizeChanged(KSYMediaPlayer.this, width, height, 1, 1);
			}
		});
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				listener.onSeekComplete(KSYMediaPlayer.this);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener listener) {
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(KSYMediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return listener.onError(KSYMediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnInfoListener(final OnInfoListener listener) {
		mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return listener.onInfo(KSYMediaPlayer.this, what, extra);
			}
		});
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		mPlayer.setScreenOnWhilePlaying(screenOn);
	}

	public void setBufferTimeMax(float seconds) {
		mBufferTimeMax = seconds;
	}

	public void setCodecFlag(int flag) {
		mCodecFlag = flag;
	}

	public void setVideoScalingMode(int mode) {
		mPlayer.setVideoScalingMode(mode);
	}

	public void setDataSource(String path) throws IOException {
		mPlayer.setDataSource(path);
	}

	public void prepareAsync() {
		mPlayer.prepareAsync();
	}

	/** Plays path in this player from the start; the buffer is always dropped. */
	public void reload(String path, boolean flushBuffer) {
		mPlayer.reset();
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setDisplay(SurfaceHolder holder) {
		mPlayer.setDisplay(holder);
	}

	public void start() {
		mPlayer.start();
	}

	public void pause() {
		mPlayer.pause();
	}

	public void stop() {
		mPlayer.stop();
	}

	public void release() {
		mPlayer.release();
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	@Override
	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	/** MediaPlayer measures no network timings, so the bundle holds none. */
	public Bundle getMediaMeta() {
		return new Bundle();
	}
}
