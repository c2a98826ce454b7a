/*
 * Background loader that decodes the given cache file first and otherwise downloads the URL with
 * AndroidHttpClient. Any bitmap it gets is put into BitmapCache under the URL, and downloaded
 * bitmaps are also written to disk through ImageDiskCacheManager. onPostExecute shows the bitmap
 * only if the ImageView is still alive and its AsyncDrawable still points at this task, so a
 * reused view never receives an older load's image.
 */
package galmevel.volley;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * Loads an image from its cache file or, failing that, downloads it and stores it in the disk cache.
 * The result is shown only if the ImageView still waits for this task.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, Object>
{

    private File cacheFile;
    private String imageUrl;
    private String fileName;
    /**
     * Weak so a pending task does not keep a discarded view and its activity in memory.
     */
    private final WeakReference<ImageView> imageViewRef;
    private ImageDiskCacheManager diskCacheManager;

    public ImageLoadTask(ImageDiskCacheManager diskCacheManager,String fileName,String imageUrl, File cacheFile, ImageView imageView) {
		super();
		imageViewRef = new WeakReference<ImageView>(imageView);
	    this.imageUrl = imageUrl;
	    this.cacheFile = cacheFile;
        this.fileName = fileName;
        this.diskCacheManager= diskCacheManager;
	}

	@Override
	protected final Object doInBackground(Void... avoid)
    {
        Bitmap bitmap = null;
        // Falls through to the download when there is no file or it decodes to null, for example
        // an empty or corrupt file.
        if(cacheFile != null && (bitmap = loadBitmapFile(cacheFile)) != null) {
            BitmapCache.getInstance().put(imageUrl, bitmap);
            return bitmap;
        }
        bitmap = downloadBitmap(imageUrl);
        if(bitmap != null) {
            BitmapCache.getInstance().put(imageUrl, bitmap);
            ImageDiskCacheManager diskCacheManager = this.diskCacheManager;
            
           // The bitmap is re-encoded as PNG at quality 100, and the manager writes those bytes
           // under fileName plus .jpg.
           ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
            byte byteArray[] = stream.toByteArray();
            diskCacheManager.saveImage2Sd(byteArray, fileName, imageUrl);
            
        }
        return bitmap;
    }

		@Override
		protected final void onPostExecute(Object obj)
		{
		    Bitmap bitmap = (Bitmap)obj;
		    // A cancelled task never touches the view.
		    if(isCancelled())
		        bitmap = null;
		    if(imageViewRef != null && bitmap != null)
		    {
		        ImageView imageView = (ImageView)imageViewRef.get();
		        ImageLoadTask load_img_task = null;
		        if(imageView != null)
		        {
		            android.graphics.drawable.Drawable drawable = imageView.getDrawable();
		            // Only an AsyncDrawable identifies the owning task; if the view already shows
		            // a plain bitmap, load_img_task stays null and nothing is set.
		            if(drawable instanceof AsyncDrawable)
		            {
		                AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
		                load_img_task = asyncDrawable.getTask();
		            }
		        }
		        if(this == load_img_task && imageView != null)
		            imageView.setImageBitmap(bitmap);
		    }
		}
	

    /**
     * Returns null for a non-200 status, a missing entity, an undecodable body or any exception;
     * the client is closed in every case.
     */
    private static Bitmap downloadBitmap(String imageUrl)
    {
        Bitmap bitmap = null;
        AndroidHttpClient androidhttpclient = AndroidHttpClient.newInstance("Android");
        HttpGet httpget = new HttpGet(imageUrl);
        try
        {
            HttpResponse httpresponse = androidhttpclient.execute(httpget);
            int i = httpresponse.getStatusLine().getStatusCode();
            if(i != 200)
            {
                Log.w("ImageDownloader", (new StringBuilder()).append("Error ").append(i).append(" while retrieving bitmap from ").append(imageUrl).toString());
                return null;
            }
            HttpEntity httpentity = httpresponse.getEntity();
            if(httpentity != null)
            {
                InputStream inputstream = null;
                try
                {
                    inputstream = httpentity.getContent();
                    Bitmap bitmap1 = BitmapFactory.decodeStream(inputstream);
                    bitmap = bitmap1;
                } finally {
                    if(inputstream != null)
                        inputstream.close();
                    // consumeContent releases the connection even when decoding throws.
                    httpentity.consumeContent();
                }
                return bitmap;
            }
        }
        catch(Exception exception)
        {
            // Aborting frees the connection before the client is closed in the finally block.
            httpget.abort();
            Log.i("ImageDownloader", (new StringBuilder()).append("Error while retrieving bitmap from ").append(imageUrl).append(exception.toString()).toString());
        }
        finally
        {
            if(androidhttpclient != null)
                androidhttpclient.close();
        }
        return null;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and decodes it; returns null if the file
     * cannot be opened or yields zero bytes.
     */
    private static Bitmap loadBitmapFile(File cacheFile)
    {
        byte []imageData;
        FileInputStream fileInputStream; // 文件输入流
        ByteArrayOutputStream byte_out = null;
        fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(cacheFile);
            byte_out = new ByteArrayOutputStream();

            byte data[] = new byte[1024];

            int len = 0;
            while ((len = fileInputStream.read(data)) != -1) {
                byte_out.write(data, 0, len);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        catch (IOException e) {
            // keep whatever was read before the error
            e.printStackTrace();
        }
        finally
        {
            if (byte_out != null) {
                try {
                    byte_out.close();
                }
                catch(IOException ioEexception)
                {
                    ioEexception.printStackTrace();
                }
            }
            if(fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch(IOException ignored)
                {
                }
            }
        }
        // byte_out is non-null here because the only path that leaves it null returns early.
        imageData = byte_out.toByteArray();
        if(imageData.length != 0)
            return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        else
            return null;
    }
}
