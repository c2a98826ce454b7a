/*
 * Measures and clears this app's cache. getCacheSize adds up the byte length of every file under
 * the internal cache directory and, only while external storage is mounted, under the external
 * cache directory, then renders the total with formatSize. clearCache walks the same two
 * directories with deleteRecursive, which removes children before their parent. Both directories
 * are fetched from the Context on every call, and nothing is kept between calls.
 */
package com.neusoft.iln.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * @描述:缓存工具类
 */
public class CacheUtil {

	/**
	 * 获取缓存大小
	 * 
	 * @param context
	 * @return
	 */
	public static String getCacheSize(Context context) {
		long cacheSize = 0;
		cacheSize = getFileSize(context.getCacheDir()); // /data/data/包名/cache/
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Skipped when external storage is not mounted, so the total then covers the internal
			// cache alone.
			cacheSize += getFileSize(context.getExternalCacheDir()); // /sdcard/Android/data/包名/cache/
		}
		return formatSize(cacheSize);
	}

	/**
	 * 清除缓存
	 * 
	 * @param context
	 * @return
	 */
	public static boolean clearCache(Context context) {
		// Nothing is deleted, not even the internal cache, unless external storage is mounted;
		// when it is, the result is true whatever deleteRecursive reports.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (context != null && context.getCacheDir() != null) {
				deleteRecursive(context.getCacheDir()); // /data/data/包名/cache/
			}
			if (context != null && context.getExternalCacheDir() != null) {
				deleteRecursive(context.getExternalCacheDir()); // /sdcard/Android/data/包名/cache/
			}
			return true;
		}
		return false;
	}

	/**
	 * 递归删除文件
	 * 
	 * @param file
	 * @return
	 */
	private static boolean deleteRecursive(File file) {
		if (file != null) {
			// Children go first because File.delete only removes an empty directory; the first
			// child that fails to delete stops the walk and returns false.
			if (file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					boolean result = deleteRecursive(new File(file, children[i]));
					if (!result) {
						return false;
					}
				}
			}
		}
		return file.delete();
	}

	/**
	 * 获取文件大小
	 * 
	 * @param f
	 * @return
	 */
	public static long getFileSize(File f) {
		long size = 0;
		try {
			// A null f, or a directory that listFiles cannot read, throws here and is caught, so
			// that level adds 0 while the siblings already counted are kept.
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	public static String formatSize(double units) {
		String strSize = "";
		// Each step divides by 1024: for 1536 bytes kiloByte is 1.5, under one megabyte, so the
		// result is "1.50KB". Anything under 1024 bytes prints "0KB".
		double kiloByte = units / 1024;

		if (kiloByte < 1) {
			return "0KB";
		} else {
			double megaByte = kiloByte / 1024;
			if (megaByte < 1) {
				// Going through Double.toString gives the short decimal form, which is then
				// rounded half up to two places.
				BigDecimal bd = new BigDecimal(Double.toString(kiloByte));
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				strSize = bd.toPlainString() + "KB";
				return strSize;
			} else {
				double gigaByte = megaByte / 1024;
				if (gigaByte < 1) {
					BigDecimal bd = new BigDecimal(Double.toString(megaByte));
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					strSize = bd.toPlainString() + "MB";
					return strSize;
				} else {
					double teraByte = gigaByte / 1024;
					if (teraByte < 1) {
						BigDecimal bd = new BigDecimal(Double.toString(gigaByte));
						bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
						strSize = bd.toPlainString() + "GB";
						return strSize;
					} else {
						BigDecimal tb = new BigDecimal(teraByte);
						tb = tb.setScale(2, BigDecimal.ROUND_HALF_UP);
						strSize = tb.toPlainString() + "TB";
						return strSize;
					}
				}

			}

		}
	}
}
