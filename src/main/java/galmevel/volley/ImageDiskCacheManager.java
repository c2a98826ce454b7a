/*
 * Loads images into ImageViews from three tiers: the shared BitmapCache keyed by URL, then an
 * image folder under the external cache directory holding files named by user id plus .jpg, then
 * the network. readImage picks the source, installs an AsyncDrawable placeholder tied to a new
 * ImageLoadTask and starts it. After a download the task calls back into saveImage2Sd, which hands
 * the bytes to FileManager. The manager registers itself as FileManager's write listener, and its
 * callbacks have empty bodies.
 */
package galmevel.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import galmevel.filemanager.FileManager;
import galmevel.filemanager.FileManager.WriteError;
import galmevel.filemanager.FileManager.WriteListener;

import java.io.File;

/**
 * Keeps images in a cache folder on external storage and loads them into ImageViews,
 * downloading them when they are not cached yet.
 */
public class ImageDiskCacheManager implements WriteListener {
	private static final String logTag = ImageDiskCacheManager.class.getSimpleName();
	private static ImageDiskCacheManager downloadmanagerInstance = null;
	private FileManager fileManager;

	private String cacheDir;

	/**
	 * Double-checked lazy creation; only the application context is kept, so an Activity passed in
	 * is not held by the singleton.
	 */
	public static ImageDiskCacheManager getInstance(Context context) {
		if (downloadmanagerInstance == null) {
			synchronized (ImageDiskCacheManager.class) {
				if (downloadmanagerInstance == null) {
					downloadmanagerInstance = new ImageDiskCacheManager(context.getApplicationContext());
				}
			}
		}
		return downloadmanagerInstance;
	}

	private ImageDiskCacheManager(Context context) {
		fileManager = FileManager.getFileManager(context);
		fileManager.setWriteListener(this);
		// Without external storage, or when getExternalCacheDir returns null and the dereference
		// throws, cacheDir stays null and the lookups below report nothing cached.
		if (FileManager.hasSdcard()) {
			try {
				cacheDir = context.getExternalCacheDir().getAbsolutePath() + File.separator + "image";
				fileManager.createFolder(cacheDir);
			} catch (NullPointerException e) {
				Log.v(logTag, "Sometime will be npe");
			}
		} else {
			Log.v(logTag, "SDCard doesn't exist or does not have read permission");
		}
	}

	/**
	 * Bitmap shown by the AsyncDrawable while a load runs; null until setNormalImage is called.
	 */
	private Bitmap normalImage = null;

	public void setNormalImage(Bitmap normalImage) {
		this.normalImage = normalImage;
	}

	/**
	 * Lookup order is memory by URL, then disk by userId, then download; for example userId 42
	 * checks for 42.jpg in cacheDir.
	 */
	public void readImage(int userId, String url, ImageView imageView) {
		String fileName = userId + "";
		Bitmap bitmap = BitmapCache.getInstance().get("" + url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		ImageLoadTask task = null;
		if (!hasTheImage(fileName)) {

			// With no cached file and an empty URL there is nothing to fetch, so the view is left
			// as it was.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			task = new ImageLoadTask(this, fileName, url, null, imageView);
		} else {
			Log.i(logTag, "sdcard has the image");

			File file = new File(cacheDir + File.separator + fileName + ".jpg");
			task = new ImageLoadTask(this, fileName, url, file, imageView);
		}

		// The placeholder is set before execute so onPostExecute finds this task on the view; a
		// later readImage on the same view replaces it, and the older task's result is dropped.
		AsyncDrawable asyncDrawable = new AsyncDrawable(imageView.getResources(), normalImage, task);
		imageView.setImageDrawable(asyncDrawable);
		task.execute();
	}

	public void saveImage2Sd(byte[] imgByte, String name, String url) {
		fileManager.write(imgByte, cacheDir, name + ".jpg", url);

	}

	/**
	 * Returns false when cacheDir is unset, the folder is missing or empty, or no entry is named
	 * exactly name plus .jpg.
	 */
	public boolean hasTheImage(String name) {
		if (TextUtils.isEmpty(cacheDir)) {
			return false;
		}
		File file = new File(cacheDir);
		if (file.exists()) {

			File[] files = file.listFiles();
			if (files.length == 0) {
				return false;
			}
			for (File f : files) {
				if (f.getName().equals(name + ".jpg")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same scan as hasTheImage, returning the full path on a match and an empty string otherwise.
	 */
	public String getTheImagePath(String name) {
		if (TextUtils.isEmpty(cacheDir)) {
			return "";
		}
		File file = new File(cacheDir);
		if (file.exists()) {

			File[] files = file.listFiles();
			if (files.length == 0) {
				return "";
			}
			for (File f : files) {
				if (f.getName().equals(name + ".jpg")) {
					return cacheDir + File.separator + (name + ".jpg");
				}
			}
		}
		return "";
	}

	@Override
	public void onWriting(int percentage) {

	}

	@Override
	public void onComplete(File fileWrote) {

	}

	@Override
	public void onError(WriteError errorCode, Exception e) {

	}

	/**
	 * Prefers the external cache directory when storage is mounted or not removable, otherwise the
	 * internal cache directory.
	 */
	public String getDiskCacheDir(Context context) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {

			cachePath = context.getExternalCacheDir().getPath();
		} else {

			cachePath = context.getCacheDir().getPath();
		}
		return cachePath;
	}
}
