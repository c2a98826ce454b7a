/*
 * checkUpdate sends VersionCheck to a worker thread, which posts one of three runnables to the
 * main handler. ResultNotice handles failures, UpdateOffer shows the optional or forced dialog,
 * and NoUpdateNotice says the app is up to date. Dialog buttons lead either to startDownload,
 * where DownloadManager's completion broadcast reaches onReceiveEvent and then installApk, or to
 * startDownloadTask. downloadId, downloadPath, downloadReceiver and mDownloading are shared across
 * these steps, and cancelUpdate resets them. Everything after the worker thread runs on the main
 * thread.
 */
package galmevel.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import galmevel.base.Server;
import galmevel.base.VersionInfo;
import galmevel.base.util.NetworkManager;

import java.io.File;
import java.util.Locale;

/**
 * The SDK's app update: asks the update server for the current version, offers an optional
 * update (downloaded in the background by the system DownloadManager) or a forced one (downloaded
 * in the foreground by ApkDownloadTask, refusing exits the app), and installs the apk.
 * The listeners and runnables it hands out are its nested classes.
 */
public class UpdateController {

	/** True once a background download of the update has been started. */
	boolean mDownloading;

	/**
	 * Used for system services, receiver registration and the background install. Dialogs use the
	 * context handed to each runnable.
	 */
	private final Context context;
	/**
	 * Bound to the main looper, so results from the worker thread reach dialogs and toasts on the
	 * UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String styleName;
	/**
	 * Registered by the first background download and unregistered only by cancelUpdate.
	 */
	private DownloadCompleteReceiver downloadReceiver;
	/**
	 * -1 means no background download is queued; cancelUpdate and onReceiveEvent rely on this.
	 */
	private long downloadId = -1;
	/**
	 * Stays null until startDownload runs, so installApk does nothing for the foreground task's
	 * file.
	 */
	private String downloadPath;
	/**
	 * Kept so cancelUpdate can stop the foreground download.
	 */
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

	/**
	 * A static nested class holding the controller explicitly; it only reads the controller's
	 * context and handler.
	 */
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
				// A null answer becomes code -1, which ResultNotice only logs.
				controller.handler.post(new ResultNotice(controller, -1, context));
			} else if ((info.getIsUpdate() == 1 || info.getIsUpdate() == 2)
					&& !TextUtils.isEmpty(info.getAppSource())) {
				// The description is chosen by the default locale's language code, for example
				// "en" or "zh".
				String desc = info.getMessageByLanguage(Locale.getDefault().getLanguage());
				// Only isUpdate 1 or 2 with a non-empty app source gets here. For example,
				// isUpdate 2 with an empty source falls to the else branch and reports no update.
				controller.handler.post(new UpdateOffer(controller, context,
						info.getIsUpdate(), info.getAppSource(), desc));
			} else {
				controller.handler.post(new NoUpdateNotice(controller, context));
			}
		}
	}

	/**
	 * The directory the apk is written to: the app's external files directory, or its files
	 * directory when there is no external storage.
	 */
	static String getDownloadDir(Context context) {
		// getExternalFilesDir returns null when external storage is not available.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		// Ends with a separator, so callers append the file name directly, as in dir + "/" +
		// "galmevel_update.apk".
		return dir.getAbsolutePath() + File.separator;
	}

	void showUpdateDialog(Context context, String url, String desc) {
		// This optional dialog stays cancellable, so back dismisses it without any listener
		// running. The texts used are numbers 1, 2 and 3.
		new AlertDialog.Builder(context).setTitle(StringRes.getString(1, context))
				.setMessage(desc)
				.setPositiveButton(StringRes.getString(2, context),
						new BackgroundDownloadClickListener(this, context, url))
				.setNegativeButton(StringRes.getString(3, context), new CancelClickListener(this))
				.create().show();
	}

	void showForceUpdateDialog(Context context, String url, String desc) {
		// Not cancellable: only "update", which starts the foreground task, or "exit", which kills
		// the process, can close it.
		new AlertDialog.Builder(context).setTitle(StringRes.getString(1, context))
				.setMessage(desc).setCancelable(false)
				.setPositiveButton(StringRes.getString(2, context),
						new ForcedDownloadClickListener(this, context, url))
				.setNegativeButton(StringRes.getString(4, context),
						new ExitClickListener(this, context))
				.create().show();
	}

	/**
	 * Downloads url to path in the background; the system DownloadManager reports the end to
	 * onReceiveEvent.
	 */
	void startDownload(String path, String url) {
		File file = new File(path);
		// Deleting any earlier apk at this path means installApk's exists check can only pass for
		// the file this download writes.
		if (file.exists()) {
			file.delete();
		}
		DownloadManager manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(file));
		request.setTitle(StringRes.getString(9, context));
		// Stored before enqueueing, so the completion handler always has a path to install from.
		downloadPath = path;
		// The id is kept so the completion handler can query this download's status and
		// cancelUpdate can remove it.
		downloadId = manager.enqueue(request);
		// Registered once only, so repeated downloads add no second receiver. The broadcast fires
		// for every download, but onReceiveEvent queries only downloadId.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadCompleteReceiver(this);
			context.registerReceiver(downloadReceiver,
					new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
		// From now on, any UpdateOffer or NoUpdateNotice installs the apk instead of showing a
		// dialog.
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
		// Stays -1 when the query gives no cursor or no row, for example after the download was
		// removed.
		int status = -1;
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
			cursor.close();
		}
		// On success mDownloading stays true. Statuses such as pending, running or paused fall
		// through without any action.
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			installApk();
		} else if (status == DownloadManager.STATUS_FAILED) {
			mDownloading = false;
			// Code -2 shows the failure toast (text 8) and clears mDownloading, so the next check
			// offers the update again.
			handler.post(new ResultNotice(this, -2, context));
		} else if (status == -1) {
			mDownloading = false;
			// A missing record is reported as -1, which is only logged.
			handler.post(new ResultNotice(this, -1, context));
		}
	}

	/** Hands the downloaded apk to the package installer, when it is there. */
	void installApk() {
		// Needs a path from startDownload and a file that still exists. Otherwise nothing happens.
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
			// cancel(true) asks the task to stop and allows its thread to be interrupted.
			downloadTask.cancel(true);
			downloadTask = null;
		}
		// Removing the id from DownloadManager stops the queued or running download.
		if (downloadId != -1) {
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			manager.remove(downloadId);
			downloadId = -1;
		}
		if (downloadReceiver != null) {
			// Unregistered here, so the next startDownload registers a new receiver.
			context.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		mDownloading = false;
	}

	/**
	 * Reacts to every download-complete broadcast; onReceiveEvent picks out this controller's
	 * download by its id.
	 */
	static final class DownloadCompleteReceiver extends BroadcastReceiver {

		final UpdateController controller;

		DownloadCompleteReceiver(UpdateController controller) {
			this.controller = controller;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			controller.onReceiveEvent();
		}
	}

	/**
	 * The forced dialog's exit button: it finishes the activity, if the context is one, and kills
	 * the process.
	 */
	static final class ExitClickListener implements android.content.DialogInterface.OnClickListener {

		final UpdateController controller;

		final Context context;

		ExitClickListener(UpdateController controller, Context context) {
			this.controller = controller;
			this.context = context;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			UpdateUtils.exitApp(context);
		}
	}

	/**
	 * Behaves exactly like ExitClickListener.
	 */
	static final class QuitClickListener implements android.content.DialogInterface.OnClickListener {

		final UpdateController controller;

		final Context context;

		QuitClickListener(UpdateController controller, Context context) {
			this.controller = controller;
			this.context = context;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			UpdateUtils.exitApp(context);
		}
	}

	/**
	 * Starts the foreground task at the standard path and leaves the dialog for the system to
	 * dismiss.
	 */
	static final class ForegroundDownloadClickListener implements android.content.DialogInterface.OnClickListener {

		final UpdateController controller;

		final Context context;

		final String url;

		ForegroundDownloadClickListener(UpdateController controller, Context context, String url) {
			this.controller = controller;
			this.context = context;
			this.url = url;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			controller.startDownloadTask(context, UpdateController.getDownloadDir(context)
					+ UpdateUtils.getApkDownloadName(), url);
		}
	}

	/**
	 * Code -2 shows a toast, -1 writes an error log, and any other code does nothing.
	 */
	static final class ResultNotice implements Runnable {

		final UpdateController controller;

		final int resultCode;

		final Context context;

		ResultNotice(UpdateController controller, int resultCode, Context context) {
			this.controller = controller;
			this.resultCode = resultCode;
			this.context = context;
		}

		@Override
		public final void run() {
			switch (resultCode) {
				case -2:
					Toast.makeText(context, StringRes.getString(8, context), Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Log.e("HttpUpdateObserver", "\u672a\u77e5\u9519\u8bef");
					break;
				default:
					break;
			}
		}
	}

	static final class NoUpdateNotice implements Runnable {

		final UpdateController controller;

		final Context context;

		NoUpdateNotice(UpdateController controller, Context context) {
			this.controller = controller;
			this.context = context;
		}

		@Override
		public final void run() {
			// When a background download was already started, this installs whatever was
			// downloaded instead of saying the app is up to date.
			if (controller.mDownloading)
				controller.installApk();
			else
				(new AlertDialog.Builder(context)).setTitle(StringRes.getString(1, context))
						.setMessage(StringRes.getString(7, context))
						.setPositiveButton(StringRes.getString(6, context), null).create().show();
		}
	}

	static final class UpdateOffer implements Runnable {

		final UpdateController controller;
		final Context context;
		final int type;
		final String url;
		final String desc;

		UpdateOffer(UpdateController controller, Context context, int type, String url,
				String desc) {
			this.controller = controller;
			this.context = context;
			this.type = type;
			this.url = url;
			this.desc = desc;
		}

		@Override
		public final void run() {
			// An ongoing or finished background download wins over showing any dialog. A type
			// other than 1 or 2 does nothing.
			if (controller.mDownloading)
				controller.installApk();
			else if (type == 1)
				controller.showUpdateDialog(context, url, desc);
			else if (type == 2)
				controller.showForceUpdateDialog(context, url, desc);
		}
	}

	/**
	 * The optional dialog's "later" button: it stops any download and clears mDownloading before
	 * closing the dialog.
	 */
	static final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

		final UpdateController controller;

		CancelClickListener(UpdateController controller) {
			this.controller = controller;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			controller.cancelUpdate();
			dialoginterface.dismiss();
		}
	}

	/**
	 * The optional dialog's update button: it queues the download in DownloadManager and closes
	 * the dialog right away.
	 */
	static final class BackgroundDownloadClickListener implements android.content.DialogInterface.OnClickListener {

		final UpdateController controller;

		final Context context;

		final String url;

		BackgroundDownloadClickListener(UpdateController controller, Context context, String url) {
			this.controller = controller;
			this.context = context;
			this.url = url;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			controller.startDownload(UpdateController.getDownloadDir(context) + UpdateUtils.getApkDownloadName(), url);
			dialoginterface.dismiss();
		}
	}

	/**
	 * Queues the same background download as BackgroundDownloadClickListener but does not dismiss
	 * the dialog.
	 */
	static final class BackgroundDownloadStartListener implements android.content.DialogInterface.OnClickListener {

		final UpdateController controller;

		final Context context;

		final String url;

		BackgroundDownloadStartListener(UpdateController controller, Context context, String url) {
			this.controller = controller;
			this.context = context;
			this.url = url;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			controller.startDownload(UpdateController.getDownloadDir(context) + UpdateUtils.getApkDownloadName(), url);
		}
	}

	/**
	 * Behaves exactly like CancelClickListener.
	 */
	static final class DismissCancelListener implements android.content.DialogInterface.OnClickListener {

		final UpdateController controller;

		DismissCancelListener(UpdateController controller) {
			this.controller = controller;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			controller.cancelUpdate();
			dialoginterface.dismiss();
		}
	}

	/**
	 * The forced dialog's update button. The dialog is dismissed first, so the task's progress
	 * dialog is the only one shown.
	 */
	static final class ForcedDownloadClickListener implements android.content.DialogInterface.OnClickListener {

		final UpdateController controller;

		final Context context;

		final String url;

		ForcedDownloadClickListener(UpdateController controller, Context context, String url) {
			this.controller = controller;
			this.context = context;
			this.url = url;
		}

		@Override
		public final void onClick(DialogInterface dialoginterface, int i) {
			dialoginterface.dismiss();
			controller.startDownloadTask(context, UpdateController.getDownloadDir(context)
					+ UpdateUtils.getApkDownloadName(), url);
		}
	}
}
