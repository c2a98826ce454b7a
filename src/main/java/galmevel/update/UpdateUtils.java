/*
 * Gives the fixed apk name, starts the package installer on a file, and ends the app when an
 * update is refused.
 */
package galmevel.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Apk file name, installation and exit of the update job.
 */
final class UpdateUtils {

	static String getApkDownloadName() {
		// A fixed name, so each download writes to the same file and replaces the previous apk.
		return "galmevel_update.apk";
	}

	static void sendInstallIntent(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The apk MIME type on a file URI is what routes the intent to the package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the context may be an application context rather than an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Closes the screen that asked for the update and ends the app's process. */
	static void exitApp(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// The process is killed even when the context was not an activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
