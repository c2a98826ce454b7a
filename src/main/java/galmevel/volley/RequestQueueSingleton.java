/*
 * Holds one Volley request queue per process, plus an ImageLoader whose memory cache is an
 * LruCache limited to one eighth of the heap limit in bytes. Every request added through add is
 * tagged with the singleton, so cancelAll cancels exactly those requests.
 */
package galmevel.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestQueueSingleton implements RequestQueue {

	private static RequestQueueSingleton instance = null;

	private com.android.volley.RequestQueue requestQueue = null;

	private ImageLoader imageLoader = null;

	/**
	 * Use singleton pattern
	 */
	public static RequestQueueSingleton getInstance(Context context) {
		if (instance == null) {
			synchronized (RequestQueueSingleton.class) {
				if (instance == null) {
					instance = new RequestQueueSingleton(context);
				}
			}
		}

		return instance;
	}

	private RequestQueueSingleton(Context context) {
		requestQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			final int maxMemory = (int) Runtime.getRuntime().maxMemory();
			// Example: a 64 MB limit gives 8388608 bytes; sizeOf counts bytes per row times
			// height, so both are in bytes.
			final int cacheSize = maxMemory / 8;
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected final int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};

			@Override
			public final void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}

			@Override
			public final Bitmap getBitmap(String url) {
				return cache.get(url);
			}
		});
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Ignores the receiver and returns the singleton, creating it with this context if needed.
	 */
	@Override
	public RequestQueue get(Context context) {
		return getInstance(context);
	}

	@Override
	public <T> void add(Request<T> req) {
		// Null requests are skipped silently.
		if (req != null) {
			req.setTag(this);
			// 执行请求队列
			requestQueue.add(req);// 这里注意使用自定义的请求类要传入泛型
		}
	}

	public void cancelAll() {
		requestQueue.cancelAll(this);
	}
}
