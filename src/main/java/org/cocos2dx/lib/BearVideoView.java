/*
 * Shows a single video above the game's views through a SurfaceView placed on top of the window,
 * driving a KSYMediaPlayer built in initVideoView. Constructing the view with a non-null source
 * builds the player and starts asynchronous preparation. The prepared listener then reads the
 * stream size and starts playback itself. The surface callback attaches the player to the surface
 * when the surface is created and detaches it when the surface is destroyed, while BearVideoHelper
 * drives startVideo, stopVideo, onPause and onResume.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

/**
 * SurfaceView that plays one source through a KSYMediaPlayer. The player is released and the field
 * set to null on completion, on error, when the source cannot be opened, in stopVideo, or in
 * startVideo before it builds a new one. After that, pause, resume and the surface callbacks do
 * nothing until startVideo builds a new player.
 */
public class BearVideoView extends SurfaceView {

	private String TAG = "BearVideoView";

	protected Cocos2dxActivity mCocos2dxActivity = null;

	/**
	 * Video size. setVideoDimension seeds it, onPrepared overwrites it with the stream size, and
	 * the size-change listener compares against it.
	 */
	private int mVideoWidth = 0;

	private int mVideoHeight = 0;

	private int mMeasuredWidth = 0;

	private int mMeasuredHeight = 0;

	private KSYMediaPlayer ksyMediaPlayer = null;

	private Context mContext = null;

	private BearVideoView mVideoView = null;

	private boolean mPause = false;

	private long mStartTime = 0;

	boolean useHwCodec = false;

	private String mDataSource = "";
	
	public static final int UPDATE_SEEKBAR = 0;
	public static final int HIDDEN_SEEKBAR = 1;
	public static final int UPDATE_QOS = 2;
	
	public BearVideoView(Cocos2dxActivity activity, String datasource, Boolean softwareH264) {
		super(activity);

		initView(activity, datasource, softwareH264);
	}

	/**
	 * Starts playback as soon as preparation finishes, so no separate start call is needed after
	 * construction or startVideo. Connect and DNS times are logged only when they are positive.
	 */
	private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
		public void onPrepared(IMediaPlayer mp) {
			mVideoWidth = ksyMediaPlayer.getVideoWidth();
			mVideoHeight = ksyMediaPlayer.getVideoHeight();

			Log.d(TAG, String.format("Prepared width: %d, height: %d",
					mVideoWidth, mVideoHeight));
			ksyMediaPlayer.setVideoScalingMode(2);
			ksyMediaPlayer.start();

			KSYMediaMeta meta = KSYMediaMeta.parse(ksyMediaPlayer.getMediaMeta());
			if (null != meta) {
				if (meta.mHttpConnectTime > 0) {
					Log.i(TAG, "HTTP Connection Time: " + meta.mHttpConnectTime);
				}
				int dns = meta.mAnalyzeDnsTime;
				if (dns > 0) {
					Log.i(TAG, "DNS time: " + dns);
				}
			}
			mStartTime = System.currentTimeMillis();
		}
	};

	private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		}
	};

	private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
		// Acts only after a positive size is known and the reported size differs. For example,
		// with 640x360 known and 1280x720 reported, it refreshes both fields from the player and
		// reapplies scaling mode 2.
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

			if (mVideoWidth > 0 && mVideoHeight > 0) {
				if (width != mVideoWidth || height != mVideoHeight) {
					mVideoWidth = mp.getVideoWidth();
					mVideoHeight = mp.getVideoHeight();
					if (ksyMediaPlayer != null) {

						ksyMediaPlayer.setVideoScalingMode(2);
					}
				}
			}
		}
	};

	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
		public void onSeekComplete(IMediaPlayer mp) {
			Log.e(TAG, "onSeekComplete...............");
		}
	};

	private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
		public void onCompletion(IMediaPlayer mp) {
			Toast.makeText(mContext, "OnCompletionListener, play complete.",
					Toast.LENGTH_LONG).show();
			videoPlayEnd();
		}
	};

	private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
		// Code 1 only changes the log text. Every error releases the player, so a new startVideo
		// is needed to play again.
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			switch (what) {
			case 1:
				Log.e(TAG, "OnErrorListener, Error Unknown:" + what
						+ ",extra:" + extra);
				break;
			default:
				Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
			}
			videoPlayEnd();
			return false;
		}
	};

	public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			switch (what) {
			case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
				Log.d(TAG, "Buffering Start.");
				break;
			case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
				Log.d(TAG, "Buffering End.");
				break;
			case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				Toast.makeText(mContext, "Video Rendering Start",
						Toast.LENGTH_SHORT).show();
				break;
			case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
				Toast.makeText(mContext, "Audio Rendering Start",
						Toast.LENGTH_SHORT).show();
				break;
			// For info code 40020, the existing player reloads mDataSource instead of being
			// rebuilt.
			case 40020:
				if (ksyMediaPlayer != null) {
					ksyMediaPlayer.reload(mDataSource, false);
					Toast.makeText(mContext, "Video Reloaded",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
			}
			return false;
		}
	};

	private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
		// Reapplies scaling mode 2 when the surface changes, but only while the player is playing.
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			if (ksyMediaPlayer != null && ksyMediaPlayer.isPlaying()) {

				ksyMediaPlayer.setVideoScalingMode(2);
			}
		}

		// The player draws only after this attaches the holder. On destroy the display is cleared,
		// so the player stops using the old surface.
		public void surfaceCreated(SurfaceHolder holder) {
			if (ksyMediaPlayer != null)
				ksyMediaPlayer.setDisplay(holder);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "surfaceDestroyed");
			if (ksyMediaPlayer != null)
				ksyMediaPlayer.setDisplay(null);
		}
	};

	/**
	 * Called by BearVideoHelper for fixed-size frames before preparation; onPrepared later
	 * replaces these values.
	 */
	public void setVideoDimension(int videoWidth, int videoHeight) {
		mVideoWidth = videoWidth;
		mVideoHeight = videoHeight;
	}

	private void initView(Cocos2dxActivity cocos2dxActivity, String datasource, Boolean softwareH264) {
		// A true third constructor argument makes initVideoView call setCodecFlag(4096).
		useHwCodec = softwareH264;
		mCocos2dxActivity = cocos2dxActivity;
		mVideoView = this;
		mContext = Cocos2dxActivity.getContext();

		// Places the video surface above the window, so it shows over the game view rather than
		// behind it.
		this.setZOrderOnTop(true);
		this.setZOrderMediaOverlay(true);

		mDataSource = datasource;
		// With a null source no player is built; a later startVideo builds one.
		if (datasource != null) {
			initVideoView();
		}
	}

	/**
	 * Builds a fresh player, wires every listener to this view and starts asynchronous preparation
	 * of mDataSource. Any previous player must already be released, as startVideo ensures.
	 */
	private void initVideoView() {
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this.getHolder().addCallback(mSurfaceCallback);
		ksyMediaPlayer = new KSYMediaPlayer.Builder(mContext).build();
		ksyMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
		ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
		ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
		ksyMediaPlayer.setOnInfoListener(mOnInfoListener);
		ksyMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
		ksyMediaPlayer.setOnErrorListener(mOnErrorListener);

		ksyMediaPlayer.setOnSeekCompleteListener(mOnSeekCompletedListener);

		ksyMediaPlayer.setScreenOnWhilePlaying(true);
		ksyMediaPlayer.setBufferTimeMax(5.0f);

		if (useHwCodec) {
			ksyMediaPlayer.setCodecFlag(4096);
		}
		// If setDataSource throws IOException, prepareAsync is skipped and the player is released,
		// so playback never starts.
		try {
			ksyMediaPlayer.setDataSource(mDataSource);
			ksyMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			videoPlayEnd();
		}
	}

	/**
	 * The null check means that after the first release, later calls from completion, error,
	 * stopVideo or startVideo do nothing.
	 */
	private void videoPlayEnd() {
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.release();
			ksyMediaPlayer = null;
		}
	}

	/**
	 * Does nothing without a player, so pause requests after completion, error or stop are
	 * ignored.
	 */
	public void onPause() {
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.pause();
			mPause = true;
		}
	}

	public void onResume() {
		// Calls start with no check of the pause flag; does nothing without a player.
		if (ksyMediaPlayer != null) {

			ksyMediaPlayer.start();
			mPause = false;
		}
	}

	public void refresh() {
		// Hides and reshows the view in one call, so the view ends up visible.
		setVisibility(View.GONE);
		setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the source, releases any current player and builds a new one, which starts by
	 * itself once prepared.
	 */
	public void startVideo(String datasource) {
		// Stored before initVideoView, which opens mDataSource; the 40020 reload also reuses it.
		mDataSource = datasource;
		videoPlayEnd();
		initVideoView();
	}

	/**
	 * BearVideoHelper calls this when it removes the view.
	 */
	public void stopVideo() {
		if (ksyMediaPlayer != null) {
			ksyMediaPlayer.stop();
		}
		// stop() runs first so playback halts before videoPlayEnd releases the player.
		videoPlayEnd();
	}
}
