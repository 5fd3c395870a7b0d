/*
 * Tests GameUpdateManager's update flow against a local JDK HTTP server that serves 5000 bytes at
 * /game.apk. The download is written to a fixed APK path at its own pace. So update polls the file
 * and the main looper until an activity starts or the file vanishes. The installer opens only when
 * the archive's signer matches the app's. A mismatch deletes the file, and a failed download
 * dismisses the dialog.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.melteno.wzph.AppActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class GameUpdateManagerTest {

	private static final File APK = new File("/sdcard/updatedemo/mtexas-yy-release.apk");
	private static final Signature APP_SIGNER = new Signature("3082010a0282010100c0ffee");

	private HttpServer server;
	private AppActivity activity;

	@Before
	public void serveApk() throws IOException {
		new File("/sdcard").mkdirs();
		// An APK left by an earlier test would hide whether this run downloaded the file and then
		// kept or deleted it.
		APK.delete();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The installed app's signature, which the archive's signer is compared with.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] {APP_SIGNER};
		// Port 0 takes any free port, and the URL reads that port back from the server's address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = new byte[5000];
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Downloads the update signed by apkSigner and returns the intent it started, once installApk has run. */
	private Intent update(Signature apkSigner) throws InterruptedException {
		PackageInfo archive = new PackageInfo();
		archive.packageName = activity.getPackageName();
		archive.signatures = new Signature[] {apkSigner};
		// The archive info that the package manager reports for the downloaded file.
		shadowOf(activity.getPackageManager()).setPackageArchiveInfo(APK.getPath(), archive);
		new GameUpdateManager(activity).checkUpdateInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
		ShadowActivity shadow = shadowOf(activity);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			boolean downloaded = APK.exists();
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadow.getNextStartedActivity();
			// downloaded is sampled before idling, so a file that existed at the start of a round
			// and is gone after it counts as deleted, and null is returned.
			if (started != null || downloaded && !APK.exists())
				return started;
		}
		fail("installApk did not run");
		return null;
	}

	@Test
	public void matchingSignatureStartsInstaller() throws Exception {
		Intent installer = update(APP_SIGNER);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("file://" + APK.getPath(), installer.getDataString());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(5000, APK.length());
		// The dialog is still showing when the installer starts.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void otherSignatureDeletesDownload() throws Exception {
		assertNull(update(new Signature("3082010a0282010100bad0")));
		assertFalse(APK.exists());
	}

	@Test
	public void failedDownloadClosesDialog() throws Exception {
		// No handler is registered for /missing.apk, so the server answers 404.
		new GameUpdateManager(activity).checkUpdateInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.apk");
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && shadowOf(dialog).hasBeenDismissed())
				return;
		}
		fail("the dialog stayed open");
	}
}
