/*
 * Scales dp by the display density and rounds to the nearest pixel; for example, 3 dp at density
 * 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package galmevel.ishipinsdk.widget.utils;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
