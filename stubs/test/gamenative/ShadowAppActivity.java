// Part of the game's native-library stand-in: AppActivity's native method.
package gamenative;

import com.melteno.wzph.AppActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

	@Implementation
	protected static void SendCallUrl(String url) {
		GameNative.record("SendCallUrl", url);
	}
}
