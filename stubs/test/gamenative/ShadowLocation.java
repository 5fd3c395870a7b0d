// Part of the game's native-library stand-in: Location's native method.
package gamenative;

import com.velnenia.lib.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Location.class)
public class ShadowLocation {

	@Implementation
	protected static void nativeonReturnLocation(String js) {
		GameNative.record("nativeonReturnLocation", js);
	}
}
