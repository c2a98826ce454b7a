/*
 * Reads two pixel heights of the default display; getScreenHeight minus getContentHeight gives the
 * room taken by system bars.
 */
package galmevel.mplayer.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Display heights, to tell whether a navigation bar takes part of the screen.
 */
public class DisplayUtils {

	/**
	 * The height the app can use, without the navigation bar.
	 */
	public static int getContentHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics leaves out system decorations, so this is smaller than the real height while
		// a bar is shown.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * The full height of the screen, the navigation bar included.
	 */
	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// getRealMetrics reports the whole physical display, whatever bars cover it.
		display.getRealMetrics(dm);
		return dm.heightPixels;
	}
}
