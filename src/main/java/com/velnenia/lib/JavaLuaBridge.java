/*
 * Declares native hooks for logging and for reading string and boolean config values by key.
 */
package com.velnenia.lib;

public class JavaLuaBridge {
	
    public static native void nativeLog(String log);

    public static native String nativeGetStringConfig(String key);
    public static native boolean nativeGetBoolConfig(String key);
    
}
