/*
 * checkUpdateInfo stores the URL and starts a dialog thread. That thread prepares its own Looper,
 * shows the progress dialog and starts a second thread for the download. The download thread
 * writes the body to the fixed path in 1024-byte chunks, and through mHandler it sends a progress
 * message per chunk and one completion message at end of stream. mHandler runs on the Looper of
 * the thread that built the manager; it copies the shared progress field to the bar and calls
 * installApk on completion.
 */
package org.cocos2dx.lib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.melteno.wzph.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Downloads an APK from the given URL to a fixed path while showing a progress dialog that the user
 * cannot dismiss; a failed download closes it. The installer opens only if the file's signing
 * certificates match this app's.
 */
public class GameUpdateManager {
	private static final String savePath = "/sdcard/updatedemo/";
	/**
	 * Every download overwrites this one file.
	 */
	private static final String saveFileName = savePath + "mtexas-yy-release.apk";
	private Context mContext;
	private ProgressBar mProgress;
	private Dialog downloadDialog;
	private Thread downloadThread;
	/**
	 * Written by the download thread and read by mHandler. Messages carry no value, so the bar
	 * shows whatever percent is current when each message is handled.
	 */
	private int progress;
	/**
	 * Read after each chunk is written; the download loop stops when it is true.
	 */
	private boolean interceptFlag = false;
        private String apkUrl = null;

	private Handler mHandler = new Handler(){
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg){
			switch(msg.what){
			case DOWN_OVER:
				installApk();
				break;
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	
	private Runnable mDialogRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The dialog thread needs its own Looper to build and show the dialog, and loop()
				// then keeps that thread running while the dialog is open.
				Looper.prepare();
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(R.string.title_update);
				final LayoutInflater inflater = LayoutInflater.from(mContext);
				View view = inflater.inflate(R.layout.progress, null);
				mProgress = view.findViewById(R.id.progress);
				builder.setView(view);
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel button ends the whole process.
						System.exit(0);
						interceptFlag = true;
					}
				});
				downloadDialog = builder.create();
				downloadDialog.setCanceledOnTouchOutside(false);
				downloadDialog.setCancelable(false);
				downloadDialog.show();
				downloadApk();
				Looper.loop();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private Runnable mDownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// Expected size from the response header; the percent below divides by it.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Percent of the expected length. For example, 512000 of 1024000 bytes gives
					// 50.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// A read of 0 or less marks the end: the completion message is sent and
					// nothing more is written.
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);

				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				downloadDialog.dismiss();
			}

		}
	};

	public GameUpdateManager(Context context){
		this.mContext = context;
	}
	
	private void downloadApk() {
		downloadThread = new Thread(mDownApkRunnable);
		downloadThread.start();
	}
	
	public void checkUpdateInfo(String url) {
                // Set before the dialog thread starts, because the download thread reads it.
                apkUrl = url;
		showDownloadDialog();
	}
	
	protected void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		// A file whose certificates do not match is deleted instead of installed.
		if (!isSignedLikeInstalledApp(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
	
	protected void showDownloadDialog() {
		new Thread(mDialogRunnable).start();		
	}

	private boolean isSignedLikeInstalledApp(File apk) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed, or that has no certificates, never counts as a match.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same number of certificates in the same order, each equal to
			// the installed app's certificate at that position.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
