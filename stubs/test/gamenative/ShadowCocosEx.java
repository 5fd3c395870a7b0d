// Part of the game's native-library stand-in: CocosEx's native method.
package gamenative;

import com.velnenia.lib.CocosEx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CocosEx.class)
public class ShadowCocosEx {

	@Implementation
	protected static void nativeSendKeyCodeBack() {
		GameNative.record("nativeSendKeyCodeBack", "");
	}
}
