/*
 * Placeholder drawable that holds, through a weak reference, the ImageLoadTask started for an
 * ImageView, so a finished task can check it is still the view's current load.
 */
package galmevel.volley;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable
{
    private final WeakReference<ImageLoadTask> taskRef;

	public final ImageLoadTask getTask()
	{
	    return (ImageLoadTask)taskRef.get();
	}

	public AsyncDrawable(Resources resources, Bitmap mNormalImage, ImageLoadTask task)
	{
		super(resources, mNormalImage);
		taskRef = new WeakReference<ImageLoadTask>(task);
	}
}
