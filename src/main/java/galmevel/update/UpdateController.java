package galmevel.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import galmevel.base.Server;
import galmevel.base.VersionInfo;
import galmevel.base.util.NetworkManager;

import java.io.File;
import java.util.Locale;

/**
 * The SDK's app update: asks the update server for the current version, offers an optional
 * update (downloaded in the background by the system DownloadManager) or a forced one (downloaded
 * in the foreground by ApkDownloadTask, refusing exits the app), and installs the apk.
 * The listeners and runnables it hands out are the UpdateController$N classes of this package,
 * so this class declares no anonymous class of its own.
 */
public class UpdateController {

	/** True once a background download of the update has been started. */
	boolean mDownloading;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String styleName;
	private UpdateController$1 downloadReceiver;
	private long downloadId = -1;
	private String downloadPath;
	private ApkDownloadTask downloadTask;

	/**
	 * @param styleName name of the style of the progress dialog, or null for the default
	 */
	public UpdateController(Context context, String styleName) {
		this.context = context;
		this.styleName = styleName;
	}

	/**
	 * Asks the server on a worker thread; the answer is shown on the main thread: isUpdate 1
	 * offers the update, 2 forces it, anything else says that the app is up to date.
	 */
	public void checkUpdate() {
		new Thread(new VersionCheck(this), "UpdateCheck").start();
	}

	private static final class VersionCheck implements Runnable {
		private final UpdateController controller;

		VersionCheck(UpdateController controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			Context context = controller.context;
			VersionInfo info = Server.getVersionInfo(context, new NetworkManager());
			if (info == null) {
				controller.handler.post(new UpdateController$5(controller, -1, context));
			} else if ((info.getIsUpdate() == 1 || info.getIsUpdate() == 2)
					&& !TextUtils.isEmpty(info.getAppSource())) {
				String desc = info.getMessageByLanguage(Locale.getDefault().getLanguage());
				controller.handler.post(new UpdateController$7(controller, context,
						info.getIsUpdate(), info.getAppSource(), desc));
			} else {
				controller.handler.post(new UpdateController$6(controller, context));
			}
		}
	}

	/**
	 * The directory the apk is written to: the app's external files directory, or its files
	 * directory when there is no external storage.
	 */
	static String getDownloadDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	void showUpdateDialog(Context context, String url, String desc) {
		new AlertDialog.Builder(context).setTitle(StringRes.getString(1, context))
				.setMessage(desc)
				.setPositiveButton(StringRes.getString(2, context),
						new UpdateController$9(this, context, url))
				.setNegativeButton(StringRes.getString(3, context), new UpdateController$8(this))
				.create().show();
	}

	void showForceUpdateDialog(Context context, String url, String desc) {
		new AlertDialog.Builder(context).setTitle(StringRes.getString(1, context))
				.setMessage(desc).setCancelable(false)
				.setPositiveButton(StringRes.getString(2, context),
						new UpdateController$12(this, context, url))
				.setNegativeButton(StringRes.getString(4, context),
						new UpdateController$2(this, context))
				.create().show();
	}

	/**
	 * Downloads url to path in the background; the system DownloadManager reports the end to
	 * onReceiveEvent.
	 */
	void startDownload(String path, String url) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(file));
		request.setTitle(StringRes.getString(9, context));
		downloadPath = path;
		downloadId = manager.enqueue(request);
		if (downloadReceiver == null) {
			downloadReceiver = new UpdateController$1(this);
			context.registerReceiver(downloadReceiver,
					new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
		mDownloading = true;
	}

	/**
	 * Downloads url to path in the foreground, with a progress dialog; the task installs the apk
	 * and exits, or exits when it is cancelled.
	 */
	void startDownloadTask(Context context, String path, String url) {
		downloadTask = new ApkDownloadTask(context, styleName);
		downloadTask.execute(url, path);
	}

	/** The background download has ended: install the apk, or tell that it failed. */
	void onReceiveEvent() {
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		int status = -1;
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
			cursor.close();
		}
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			installApk();
		} else if (status == DownloadManager.STATUS_FAILED) {
			mDownloading = false;
			handler.post(new UpdateController$5(this, -2, context));
		} else if (status == -1) {
			mDownloading = false;
			handler.post(new UpdateController$5(this, -1, context));
		}
	}

	/** Hands the downloaded apk to the package installer, when it is there. */
	void installApk() {
		if (downloadPath != null) {
			File file = new File(downloadPath);
			if (file.exists()) {
				UpdateUtils.sendInstallIntent(context, file);
			}
		}
	}

	/** Stops a running download of either kind. */
	void cancelUpdate() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
		if (downloadId != -1) {
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			manager.remove(downloadId);
			downloadId = -1;
		}
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		mDownloading = false;
	}
}
