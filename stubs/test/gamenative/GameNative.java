// Stand-in for the game's native library (the engine's C++/Lua side): each `native` method that
// the Java code calls is recorded here with its argument and printed, so a run or a test reads
// what reached the game. The shadows beside this file route the calls here.
package gamenative;

import java.util.ArrayList;
import java.util.List;

public final class GameNative {

	/** Each call that reached the game, as "method argument", oldest first. */
	public static final List<String> calls = new ArrayList<String>();

	static void record(String method, String argument) {
		calls.add(method + " " + argument);
		System.out.println("native " + method + "(" + argument + ")");
	}

	/** The argument of the newest call to method, or null when none came. */
	public static String last(String method) {
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i).startsWith(method + " "))
				return calls.get(i).substring(method.length() + 1);
		return null;
	}
}
