// Stand-in for AnySDK's PluginWrapper (sign-in, pay and share services): it only logs, under
// its class name, each call that reaches it.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class PluginWrapper {

	private static final String TAG = "PluginWrapper";

	public static void init(Context context) {
		Log.i(TAG, "init " + context);
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		Log.i(TAG, "setGLSurfaceView " + view);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public static void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public static void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}
}
