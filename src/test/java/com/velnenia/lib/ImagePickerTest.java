/*
 * Tests ImagePicker through a launched AppActivity. Setup opens the picker and takes the intent it
 * started for a result. Each test feeds a result back through the shadow activity, which
 * AppActivity forwards to ImagePicker, and then reads the path handed to the game.
 */
package com.velnenia.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melteno.wzph.AppActivity;

import gamenative.GameNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

	private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};

	private ShadowActivity activity;
	private ShadowActivity.IntentForResult picker;

	@Before
	public void openPicker() {
		GameNative.calls.clear();
		activity = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());
		ImagePicker.openImagePicker();
		// receiveResult needs this intent to route the result under the picker's request code.
		picker = activity.getNextStartedActivityForResult();
	}

	@Test
	public void openerStartsSystemImagePicker() {
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
	}

	@Test
	public void pickedImageIsCopiedAndItsPathReachesGame() throws Exception {
		Uri picked = Uri.parse("content://media/external/images/media/42");
		// Opening the picked URI now yields the IMAGE bytes.
		shadowOf(AppActivity.getInstance().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(IMAGE));
		activity.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
		String path = GameNative.last("nativeonReturnImage");
		assertEquals(AppActivity.getInstance().getFilesDir(), Paths.get(path).getParent().toFile());
		// The copy lands directly in getFilesDir and holds exactly the bytes that were read.
		assertArrayEquals(IMAGE, Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void cancelHandsGameEmptyPath() {
		// A cancel with null data still answers the game, with an empty path.
		activity.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", GameNative.last("nativeonReturnImage"));
	}
}
