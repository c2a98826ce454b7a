/*
 * Process-wide in-memory bitmap cache keyed by string, sized to one eighth of the heap limit in
 * kilobytes, with SizedLruCache weighing entries in kilobytes to match.
 */
package galmevel.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

public final class BitmapCache
{
	private static BitmapCache instance = null;
	private LruCache<String, Bitmap> cache = null;

	public static synchronized BitmapCache getInstance()
	{
		if (instance == null)
			instance = new BitmapCache();
		return instance;
	}

	private BitmapCache()
	{
		super();
		int memoryClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Example: a 64 MB heap limit gives 65536 KB and a budget of 8192 KB.
		int cacheSize = memoryClass / 8;
		cache = new SizedLruCache(this, cacheSize);
	}

	public final void put(String key, Bitmap bitmap)
	{
		// Empty keys and keys already cached are ignored, so an existing entry is never replaced.
		if (TextUtils.isEmpty(key) || get(key) != null)
			return;
		else
			cache.put(key, bitmap);
	}

	public final Bitmap get(String key)
	{
		return cache.get(key);
	}
}
