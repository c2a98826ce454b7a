/*
 * Looks up Android resource ids by type and name in the app's own package through one lazily
 * created shared instance.
 */
package galmevel.base.util;

import android.content.Context;
import android.content.res.Resources;

public class ResIdRetriever {

	private String packageName;

	private volatile static ResIdRetriever instance;
	private Resources resources;

	private ResIdRetriever(Context ctx) {
		this.resources = ctx.getResources();
		this.packageName = ctx.getPackageName();
	}

	/**
	 * Double-checked locking on the volatile field builds the instance once; the first Context
	 * wins.
	 */
	public static ResIdRetriever getInstance(Context ctx) {
		if (instance == null) {
			synchronized (ResIdRetriever.class) {
				if (instance == null)
					instance = new ResIdRetriever(ctx);
			}
		}

		return instance;
	}

	/**
	 * getIdentifier returns 0 when nothing matches.
	 */
	public int execute(String resType, String name) {
		return resources.getIdentifier(name, resType, packageName);
	}
}
