package com.melteno.wzph;

public final class BuildConfig {

	public final static boolean DEBUG = false;
	
}
