/*
 * Downloads an APK over HTTP on a background thread while a horizontal progress dialog shows the
 * percentage done. The result is then either handed to UpdateUtils for installation or replaced by
 * a non-cancelable alert. onPreExecute builds the dialog, and doInBackground runs downloadFile
 * with a URL and a target path. onProgressUpdate turns byte counts into 0 to 100, and
 * onPostExecute picks the outcome from the returned path. The volatile cancelled flag, set by
 * onCancelled, stops the copy loop and mutes progress updates. Every outcome ends in
 * UpdateUtils.exitApp.
 */
package galmevel.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadTask extends AsyncTask {
	
	/**
	 * Written on the UI thread and read by the worker loop, so it is volatile.
	 */
	private volatile boolean cancelled = false;
	Context context = null;
	/**
	 * Length taken from the HTTP entity; it is negative, such as -1, when the server gives none.
	 */
	private long contentLength = 0;
	private ProgressDialog progressDialog = null;
	
	/**
	 * Name of a style resource looked up in onPreExecute; null or empty uses the default dialog
	 * theme.
	 */
	private String styleName = null;

	/**
	 * Expects a String array holding the URL and then the destination path; the returned path, or
	 * an empty string, becomes onPostExecute's argument.
	 */
	@Override
	@SuppressLint("WorldReadableFiles")
	protected final Object doInBackground(Object[] params) {
		
		return downloadFile((String[]) params);
	}
	
	/**
	 * An empty result means failure; a non-empty path is also checked on disk, since a cancelled
	 * download deletes its file.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		
		String filePath = (String) result;
		File file = new File(filePath);

		if (cancelled) {
			UpdateUtils.exitApp(context);
		} else if (!TextUtils.isEmpty(filePath) && file.exists()) {
			UpdateUtils.sendInstallIntent(context, file);
			UpdateUtils.exitApp(context);
		} else {
			// Failure path: the alert can only be closed through its button, which exits the app.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(StringRes.getString(1, context));
			builder.setCancelable(false);
			builder.setMessage(StringRes.getString(8, context));
			builder.setPositiveButton(StringRes.getString(6, context),
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog,
								int which) {
							UpdateUtils.exitApp(context);
						}
					});
			builder.create().show();
		}

		progressDialog.dismiss();
	}
	
	/**
	 * Each update is a pair of downloaded bytes and total bytes.
	 */
	@Override
	protected final void onProgressUpdate(Object[] values) {
		
		if (cancelled) {
			return;
		}

		Long[] progress = (Long[]) values;
		long downloadedSize = progress[0].longValue();
		long totalSize = progress[1].longValue();

		// With 512000 of 2048000 bytes, 51200000 / 2048000 gives 25; multiplying before dividing
		// keeps integer precision. A total of 0 or -1 leaves the bar at 0.
		if (totalSize > 0) {
			int percentage = (int) (downloadedSize * 100 / totalSize);
			progressDialog.setProgress(percentage);
		} else {
			progressDialog.setProgress(0);
		}
	}
	
	public ApkDownloadTask(Context context, String styleName) {
		
		this.context = context;
		this.styleName = styleName;
	}

	/**
	 * The dialog must exist before any progress update or onPostExecute touches it. Max 100
	 * matches the computed percentage.
	 */
	@Override
	protected final void onPreExecute() {
		
		if (styleName != null && !TextUtils.isEmpty(styleName)) {
			// getIdentifier returns 0 when no style of that name exists in this package.
			progressDialog = new ProgressDialog(context, context.getResources().getIdentifier(styleName, "style", context.getPackageName()));
		} else {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(StringRes.getString(9, context));
		progressDialog.show();
	}

	/**
	 * 从服务器下载apk到指定路径，已存在的文件会先被删除。失败时返回空字符串。
	 */
	@SuppressLint("WorldReadableFiles")
	private String downloadFile(String... params) {

		String url = params[0];
		String filePath = params[1];

		File file = null;

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		HttpEntity entity = null;

		InputStream content = null;
		BufferedInputStream bis = null;

		long downloadedSize = 0;

		try {
			file = new File(filePath);

			// Removing any old file means the exists check in onPostExecute only passes for this
			// download's output.
			if (file.exists()) {
				file.delete();
			}

			// Reports 0 of 1 so the bar reads 0 percent while the connection opens.
			publishProgress(new Long[] { 0l, 1l });

			HttpClient client2 = new DefaultHttpClient();

			HttpGet get = new HttpGet(url);

			HttpResponse response2 = client2.execute(get);

			int statusCode = response2.getStatusLine().getStatusCode();
			// A non-2xx status returns empty before anything is written.
			if (statusCode < 200 || statusCode >= 300) {
				return "";
			}

			entity = response2.getEntity();
			content = entity.getContent();
			bis = new BufferedInputStream(content);

			// 目标在应用files目录下时，用openFileOutput以全局可读方式写入，以便安装程序读取
			if (!TextUtils.isEmpty(filePath)
					&& filePath.contains(context.getFilesDir().getAbsolutePath())) {
				bos = new BufferedOutputStream(context.openFileOutput(UpdateUtils
						.getApkDownloadName(),
						Context.MODE_WORLD_READABLE));
			} else {
				fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
			}

			contentLength = entity.getContentLength();
			publishProgress(new Long[] { 0l, contentLength });

			byte[] buffer = new byte[4096];

			int len = 0;

			// cancelled is checked before each read, so a cancel stops the copy after at most one
			// more 4096-byte chunk.
			while (!cancelled && (len = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);

				downloadedSize += (long) len;

				publishProgress(new Long[] { downloadedSize, contentLength });
			}

			bos.flush();

			// A cancelled download's partial file is deleted, but the path is still returned;
			// onPostExecute checks cancelled first.
			if (cancelled && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (file != null && file.exists()) {
				file.delete();
			}
			return "";
		} finally {
			// The buffered stream is closed first so its remaining bytes reach the file. Each
			// close has its own try so that one failure cannot skip the rest.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}
	
	/**
	 * Only sets the flag; the download loop and onProgressUpdate act on it.
	 */
	@Override
	protected final void onCancelled() {
		
		cancelled = true;
	}

}
