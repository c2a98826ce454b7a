/*
 * Abstract entry point for channel downloads, exposed as a lazily created process-wide singleton
 * whose behaviour comes from DownloadManagerImpl. The first getInstance call resolves the app's
 * external "download" directory, records it in the shared static store paths and availability
 * flag, then builds the implementation. Callers register listener interfaces for completion,
 * errors, progress, additions and state changes, and drive each NewChannel through download, pause
 * and remove.
 */
package galmevel.download;

import android.app.Activity;
import android.content.Context;

import galmevel.base.NewChannel;
import galmevel.base.Series;
import galmevel.download.impl.DownloadManagerImpl;

import java.io.File;
import java.util.Set;

public abstract class DownloadManager {

	/**
	 * volatile so the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile DownloadManager instance;

	/**
	 * Set on the first getInstance call only when external storage is present; otherwise they are
	 * still null afterwards.
	 */
	protected static String defaultStorePath, absoluteStorePath;
	protected static boolean externalStorageAvailable;

	/**
	 * Converts to the application context so the singleton never keeps a reference to the
	 * Activity.
	 */
	public static DownloadManager getInstance(Activity activity) {
		return getInstance(activity.getApplicationContext());
	}

	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					// getExternalFilesDir returns null when external storage is unavailable, which
					// leaves externalStorageAvailable false and both paths unset.
					File dlPath = context.getExternalFilesDir("download");
					if (dlPath != null) {
						if (!dlPath.exists())
							dlPath.mkdirs();
						defaultStorePath = dlPath.toString();
						absoluteStorePath = defaultStorePath;
						externalStorageAvailable = true;
					} else {
						externalStorageAvailable = false;
					}
					// Assigned after the static fields, so a thread that sees a non-null volatile
					// instance also sees the paths and flag written above.
					instance = DownloadManagerImpl.create(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public String getAbsoluteStorePath() {
		return absoluteStorePath;
	}

	public abstract boolean addCompleteListener(CompleteListener listener);

	public abstract boolean addErrorListener(ErrorListener listener);

	public abstract boolean addProgressListener(ProgressListener listener);

	public abstract boolean addPutOnListener(PutOnListener listener);

	public abstract boolean addStateListener(StateListener listener);

	public abstract boolean contains(NewChannel channel);

	public abstract void download(NewChannel channel);

	public abstract String getChannelAbsolutePlayPath(NewChannel channel);

	public abstract String getChannelStorePath(NewChannel channel);

	public abstract Set<NewChannel> getDownloadingChannels();

	public abstract long getFileLength(NewChannel channel);

	public abstract long getFileUpdatedTime(NewChannel channel);

	public abstract String getFinishedChannelStorePath(NewChannel channel);

	public abstract Set<NewChannel> getFinishedChannels();

	public abstract int getProgress(NewChannel channel);

	public abstract long getSpeed(NewChannel channel);

	public abstract State getState(NewChannel channel);

	public abstract void pause(NewChannel channel);

	public abstract void remove(NewChannel channel);

	public abstract void remove(Series series);

	public abstract boolean removeCompletaListener(CompleteListener listener);

	public abstract boolean removeErrorListener(ErrorListener listener);

	public abstract boolean removeProgressListener(ProgressListener listener);

	public abstract boolean removePutOnListener(PutOnListener listener);

	public abstract boolean removeStateListener(StateListener listener);

	public abstract void setAbsoluteStorePath(String path);

}
