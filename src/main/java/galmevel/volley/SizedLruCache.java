/*
 * Weighs each bitmap in kilobytes so BitmapCache's kilobyte budget and entry sizes share one unit.
 */
package galmevel.volley;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class SizedLruCache extends LruCache
{
	final BitmapCache owner;

	@SuppressLint({ "NewApi" })
	@Override
	protected final int sizeOf(Object obj, Object obj1)
	{
		Bitmap bitmap = (Bitmap) obj1;
		// Integer division means 40000 bytes count as 39 KB, and a bitmap under 1 KB counts as 0.
		if (Build.VERSION.SDK_INT > 11)
			return bitmap.getByteCount() / 1024;
		else
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

	SizedLruCache(BitmapCache bitmapcache, int i)
	{
		super(i);
		owner = bitmapcache;
	}
}
