// Part of the game's native-library stand-in: ImagePicker's native method.
package gamenative;

import com.velnenia.lib.ImagePicker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ImagePicker.class)
public class ShadowImagePicker {

	@Implementation
	protected static void nativeonReturnImage(String path) {
		GameNative.record("nativeonReturnImage", path);
	}
}
