/*
 * Reads the url list from GalmevelConfig on every call, so a list set later is picked up.
 */
package galmevel.base;

import galmevel.ishipinsdk.GalmevelConfig;

import java.util.ArrayList;

/**
 * The SDK server's base url: the first request url the host app gave GalmevelConfig.
 */
public class URLUtils {

	/** The first request url, or "" before the host app has set any. */
	public static String getHostUrl() {
		// The list is a raw ArrayList, so String.valueOf renders whatever object the first element
		// is.
		ArrayList urls = GalmevelConfig.getRequestUrls();
		return urls.isEmpty() ? "" : String.valueOf(urls.get(0));
	}
}
