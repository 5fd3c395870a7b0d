/*
 * Records microphone audio to AMR files and plays files back, with one recording at a time held in
 * a static field. StartRecord stores the recorder and the start time that StopRecord needs to
 * report the length.
 */
package com.velnenia.lib;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

public class Voice {

	// 录音对象
	private static MediaRecorder mMediaRecorder = null;

	private static long startTime;

	// 播放录音内容
	public static boolean Play(String filePath) {
		// Returns false only when setting the source or preparing throws IOException. The player
		// is released then, or once playback completes.
		boolean isSuccess = true;
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
		} catch (IOException e) {
			System.out.println(e);
			isSuccess = false;
			mediaPlayer.release();
		}
		return isSuccess;
	}

	public static boolean StartRecord(String filePath) {
		// 初始化录音对象
		mMediaRecorder = new MediaRecorder();

		// 设置录音文件音频来源(麦克风)
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// 设置录音内容文件格式（AMR格式）
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);

		// 设置录音内容文件的编码
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

		// The setters follow MediaRecorder's required order: source, then format, then encoder and
		// its settings, then output file, all before prepare.
		mMediaRecorder.setAudioChannels(1);

		mMediaRecorder.setAudioSamplingRate(8000);

		// 设置录音文件输出路径
		mMediaRecorder.setOutputFile(filePath);

		try {
			mMediaRecorder.prepare();
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
			mMediaRecorder.release();
			mMediaRecorder = null;
			return false;
		}
		try {
			mMediaRecorder.start();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			mMediaRecorder.release();
			mMediaRecorder = null;
			return false;
		}
		// Only a successful start records the start time that StopRecord uses.
		startTime = System.currentTimeMillis();
		return true;
	}

	public static float StopRecord() {
		if (mMediaRecorder == null)
			return 0;
		float seconds = 0;
		try {
			mMediaRecorder.stop();
			long timeSpan = System.currentTimeMillis() - startTime;
			// Integer division truncates before the float conversion, so 2,900 ms gives 2 seconds;
			// if stop throws, the result stays 0.
			seconds = timeSpan / 1000;
		} catch (IllegalStateException e) {
			System.out.println(e);
		} catch (RuntimeException e) {
			System.out.println(e);
		} catch (Exception e) {
			System.out.println(e);
		}
		// The recorder is released even when stop failed, so a second StopRecord returns 0.
		mMediaRecorder.release();
		mMediaRecorder = null;
		return seconds;
	}

}
