/*
 * Gathers compile-time debug switches for the base modules and the name of the app's
 * shared-preferences file.
 */
package galmevel.base;

public class Config {


	/**
	 * These are static final constants, so their values are inlined into the classes that read
	 * them, and changing one requires recompiling those classes.
	 */
	public static final boolean DEBUG_FILE_MANAGER = true;
	public static final boolean DEBUG_FILE_CACHE_MANAGER = true;

	public static final boolean DEBUG_HTTP_DOWNLOADER = false;
	public static final boolean DEBUG_HTTP_CONNECTION = false;
	public static final boolean DEBUG_NETWORK_MANAGER = false;
	public static final boolean DEBUG_IMAGE_STORE = false;
	public static final boolean DEBUG_USER_UTILS = true;
	public static final boolean DEBUG_BASIC_HTTP_DOWNLOADER = false;

	public static final boolean DEBUG_USER_INTERFACE = false;
	public static final boolean DEBUG_CUSTOM_SCROLL_VIEW = false;

	public static final String AppSharedPreferenceKey = "galmevel.base.spkey";

}
