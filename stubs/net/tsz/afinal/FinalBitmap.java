package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.neusoft.iln.http.RequestManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the afinal library's FinalBitmap (not served here). Images are fetched with
 * Volley's ImageRequest on the app's request queue (RequestManager), kept in a memory cache by
 * URL, and shown in an ImageView (or as the background of another view): the loading image while
 * fetching, the failure image on error. A view reused for another URL before its image arrives
 * shows only the image of its latest URL.
 */
public class FinalBitmap {

	private static FinalBitmap instance;

	private final Context context;
	/**
	 * Memory only: afinal's FinalBitmap also keeps a disk cache, so with this stub every image is
	 * fetched again in a new process.
	 */
	private final LruCache<String, Bitmap> cache;
	private final Map<View, String> viewUrls = new WeakHashMap<View, String>();

	private FinalBitmap(Context context) {
		this.context = context;
		int kiloBytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(kiloBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context.getApplicationContext());
		}
		return instance;
	}

	public Bitmap getBitmapFromCache(String url) {
		return url == null ? null : cache.get(url);
	}

	public void display(final View view, final String url, Bitmap loadingBitmap, final Bitmap failBitmap) {
		viewUrls.put(view, url);
		if (url == null || url.length() == 0) {
			show(view, failBitmap);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		show(view, loadingBitmap);
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				cache.put(url, bitmap);
				if (url.equals(viewUrls.get(view))) {
					show(view, bitmap);
				}
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (url.equals(viewUrls.get(view))) {
					show(view, failBitmap);
				}
			}
		});
		RequestManager.getInstance().add(request);
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
		}
	}
}
