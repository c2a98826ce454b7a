/*
 * Keeps channel downloads in two maps: downloadingRecords holds records that own a live
 * DownloadTask, and finishedRecords holds completed ones. State, progress, speed, length and path
 * queries check the first map, then the second. download builds an M3u8Downloader for each new
 * channel, wires it to shared listener adapters and starts it. pause, remove and the series
 * methods act on the same two maps. The constructor, download and both remove methods end by
 * executing a SplitChannelsTask over the DownloadStore. download accepts channels only after
 * setAbsoluteStorePath has succeeded.
 */
package galmevel.download.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import galmevel.base.NewChannel;
import galmevel.base.Series;
import galmevel.download.CompleteListener;
import galmevel.download.DownloadError;
import galmevel.download.DownloadManager;
import galmevel.download.ErrorListener;
import galmevel.download.LengthListener;
import galmevel.download.ProgressListener;
import galmevel.download.PutOnListener;
import galmevel.download.State;
import galmevel.download.StateListener;
import galmevel.download.impl.m3u8.M3u8Downloader;
import galmevel.download.store.DownloadStore;
import galmevel.filemanager.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DownloadManagerImpl extends DownloadManager {

	static final String TAG = DownloadManagerImpl.class.getSimpleName();

	Context context;

	/**
	 * The only way to get an instance, since the constructor is private; each call builds a new
	 * manager with its own maps and store.
	 */
	public static DownloadManager create(Context context) {
		return new DownloadManagerImpl(context);
	}

	DownloadStore channelStore;

	private DownloadManagerImpl(Context context) {
		this.context = context;

		// These assignments run after the field initializers further down, so the adapter fields
		// already hold this before these maps exist.
		downloadingRecords = new HashMap<NewChannel, DownloadRecord>();
		finishedRecords = new HashMap<NewChannel, DownloadRecord>();
		localChannels = new ArrayList<NewChannel>();
		remoteChannels = new ArrayList<NewChannel>();
		channelStore = new DownloadStore(context);
		// RestoreChannelsTask is executed before SplitChannelsTask, both over the same
		// channelStore.
		new RestoreChannelsTask(this, channelStore).execute();
		new SplitChannelsTask(channelStore, this).execute();
	}

	@Override
	public void setAbsoluteStorePath(String absolutePath) {
		// Only when FileManager creates the folder are the path stored and the storage flag set,
		// and download checks that flag first. On failure it throws and any earlier path stays in
		// place.
		boolean created = FileManager.getFileManager(context).createFolder(
				absolutePath);
		if (!created)
			throw new IllegalArgumentException(
					"the path is illegal, can not make a dirctory");
		else {
			this.absoluteStorePath = absolutePath;
			this.externalStorageAvailable = true;
		}
	}

	/**
	 * Storage is checked before the channel, so with no store path even a null channel is reported
	 * to error listeners as a DownloadError instead of throwing.
	 */
	@Override
	public void download(NewChannel channel) {
		// do some checking first
		if (!externalStorageAvailable) {
			// no path can be used
			DownloadError error = new DownloadError(channel,
					"no legal store path can be used, please set one first");
			for (ErrorListener listener : errorListeners) {
				listener.onErrorResponse(error);
			}
			return;
		} else if (channel == null || TextUtils.isEmpty(channel.getUrl())) {
			// channel is empty or url is empty
			throw new IllegalArgumentException(
					"the channel is empty or url is empty");
		} else if (!downloadingRecords.containsKey(channel)) {
			// Reached only for a channel not yet in downloadingRecords; a known channel goes to
			// the last branch instead.
			String playPath = channel.getUrl();
			DownloadRecord record = new DownloadRecord(channel);
			record.setUpdatedTime(System.currentTimeMillis());// 获取当前时间，时间格式是毫秒

			DownloadTask task;
			// A case-insensitive substring test: a URL ending in .M3U8 passes, while a .mp4 URL is
			// reported to error listeners and nothing is registered.
			if (!playPath.toLowerCase().contains("m3u")) {
				Log.e(getClass().getName(), "Download url must contain m3u");
				DownloadError error = new DownloadError(channel,
						"Download url must contain m3u");
				for (ErrorListener listener : errorListeners) {
					listener.onErrorResponse(error);
				}
				return;
			} else {
				// Record and task point at each other, and every task shares the same adapter
				// listener instances that were created once per manager.
				task = new M3u8Downloader(context);
				record.setTask(task);
				task.setRecord(record);
				task.setCompleteListener(completeListener);
				task.setProgressListener(progressListener);
				task.setStateListener(stateListener);
				task.setErrorListener(errorListener);
				task.setDownloadListener(channelListener);// 设置回调用于捕捉downloaded与接收file length
				// The record enters the map before the put-on listeners and StartDownloadTask run,
				// so both already see the channel as downloading; task.start comes last.
				downloadingRecords.put(channel, record);
				if (this.putOnListeners != null) {
					for (PutOnListener putOnListener : this.putOnListeners) {
						putOnListener.onChannelAdded(null);
					}
				}
				new StartDownloadTask(context, channelStore)
						.execute(new DownloadRecord[] { record });
				task.start();
			}
		} else {
			// A known channel reuses its record and calls start again on the same task rather than
			// creating a new one.
			DownloadRecord record = downloadingRecords.get(channel);
			DownloadTask task = record.getTask();
			task.start();
		}
		new SplitChannelsTask(channelStore, this).execute();
	}

	@Override
	public void pause(NewChannel channel) {
		// Channels that are not downloading, finished ones included, are ignored.
		if (downloadingRecords.containsKey(channel)) {
			DownloadRecord record = downloadingRecords.get(channel);
			DownloadTask task = record.getTask();
			task.pause();
		}
	}

	@Override
	public State getState(NewChannel channel) {
		// A live task answers first; otherwise a finished record means Complete and an unknown
		// channel means Idle.
		return downloadingRecords.containsKey(channel) ? downloadingRecords
				.get(channel).getTask().getState() : finishedRecords
				.containsKey(channel) ? State.Complete : State.Idle;
	}

	@Override
	public int getProgress(NewChannel channel) {
		// Finished channels report 100 and unknown ones 0.
		return downloadingRecords.containsKey(channel) ? downloadingRecords
				.get(channel).getTask().getProgress() : finishedRecords
				.containsKey(channel) ? 100 : 0;
	}

	@Override
	public long getSpeed(NewChannel channel) {
		// Only live tasks report speed; finished or unknown channels give 0.
		return downloadingRecords.containsKey(channel) ? downloadingRecords
				.get(channel).getTask().getSpeed() : 0;
	}

	@Override
	public long getFileLength(NewChannel channel) {
		// Length is read from the record, not the task, so finished records still report it;
		// unknown channels give 0L.
		return downloadingRecords.containsKey(channel) ? downloadingRecords
				.get(channel).getFileLength() : finishedRecords
				.containsKey(channel) ? finishedRecords.get(channel)
				.getFileLength() : 0L;
	}

	@Override
	public boolean contains(NewChannel channel) {
		return downloadingRecords.containsKey(channel)
				|| finishedRecords.containsKey(channel) ? true : false;
	}

	@Override
	public Set<NewChannel> getDownloadingChannels() {
		// This is the map's live key view, not a copy, so later map changes show through it.
		return downloadingRecords.keySet();
	}

	/**
	 * Only the progress and length sets are synchronized wrappers; the state, complete, error and
	 * put-on sets are plain HashSets.
	 */
	HashSet<StateListener> stateListeners = new HashSet<StateListener>();
	Set<ProgressListener> progressListeners = Collections
			.synchronizedSet(new HashSet<ProgressListener>());
	Set<LengthListener> lengthListeners = Collections
			.synchronizedSet(new HashSet<LengthListener>());

	@Override
	public boolean addStateListener(StateListener listener) {
		return stateListeners.add(listener);
	}

	@Override
	public boolean removeStateListener(StateListener listener) {
		return stateListeners.remove(listener);
	}

	@Override
	public boolean addProgressListener(ProgressListener listener) {
		// Locks the wrapper itself, which is the same monitor its own methods use.
		synchronized (progressListeners) {
			return progressListeners.add(listener);
		}
	}

	@Override
	public boolean removeProgressListener(ProgressListener listener) {
		synchronized (progressListeners) {
			return progressListeners.remove(listener);
		}
	}

	@Override
	public void remove(NewChannel channel) {
		// stopChannel cancels a live task. deleteFinished is tried only if the channel was not
		// downloading; it drops the record and deletes its folder. If neither map holds the
		// channel, nothing happens, and no store update is made.
		if (stopChannel(channel) || deleteFinished(channel)) {
			// Both maps are cleared whichever branch matched, then the removal goes to
			// ChannelInfoTask and the split is rerun.
			downloadingRecords.remove(channel);
			finishedRecords.remove(channel);
			new ChannelInfoTask(channelStore).execute(channel);
			new SplitChannelsTask(channelStore, this).execute();
		}
	}

	/**
	 * Cancels the task but leaves the record in downloadingRecords; callers remove it themselves.
	 */
	private boolean stopChannel(NewChannel channel) {
		if (downloadingRecords.containsKey(channel)) {
			downloadingRecords.get(channel).getTask().cancel();
			return true;
		} else
			return false;
	}

	/**
	 * Removes the record itself and deletes its local directory through FileManager.
	 */
	private boolean deleteFinished(NewChannel channel) {
		if (finishedRecords.containsKey(channel)) {
			DownloadRecord record = finishedRecords.remove(channel);
			FileManager fm = FileManager.getFileManager(context);
			if (record != null) {
				fm.deleteDirectory(record.getLocalPath());
			}
			return true;
		} else
			return false;
	}

	/**
	 * These are single adapter instances shared by every task this manager creates. They are built
	 * with this during field initialization, before the constructor body runs.
	 */
	CompleteListener completeListener = new CompleteListenerAdapter(
			this);
	ErrorListener errorListener = new ErrorListenerAdapter(this);
	StateListener stateListener = new StateListenerAdapter(this);
	ProgressListener progressListener = new ProgressListenerAdapter(
			this);
	LengthListener channelListener = new LengthListenerAdapter(this);

	HashSet<CompleteListener> completeListeners = new HashSet<CompleteListener>();
	HashSet<ErrorListener> errorListeners = new HashSet<ErrorListener>();
	HashMap<NewChannel, DownloadRecord> downloadingRecords;
	HashMap<NewChannel, DownloadRecord> finishedRecords;

	@Override
	public void remove(Series series) {
		// A null series or id 0 is ignored, with no store update.
		if (series == null || series.getId() == 0)
			return;
		else {
			int seriesID = series.getId();

			ArrayList<NewChannel> stoppedChannels = new ArrayList<NewChannel>();
			ArrayList<NewChannel> deletedChannels = new ArrayList<NewChannel>();

			// The key sets are copied so records can be removed from the maps inside the loops
			// without disturbing iteration.
			Set<NewChannel> downChannels = new HashSet<NewChannel>();
			downChannels.addAll(downloadingRecords.keySet());
			Set<NewChannel> fishedChannels = new HashSet<NewChannel>();
			fishedChannels.addAll(finishedRecords.keySet());

			for (NewChannel channel : downChannels) {
				if (channel.getSeriesID() == seriesID) {
					stopChannel(channel);
					stoppedChannels.add(channel);
					downloadingRecords.remove(channel);
				}
			}
			for (NewChannel channel : fishedChannels) {
				if (channel.getSeriesID() == seriesID) {
					deleteFinished(channel);
					deletedChannels.add(channel);
					finishedRecords.remove(channel);
				}
			}

			// The series goes to SeriesTask even when neither map held any of its channels.
			new SeriesTask(channelStore).execute(series);
			new SplitChannelsTask(channelStore, this).execute();
		}
	}

	@Override
	public Set<NewChannel> getFinishedChannels() {
		return finishedRecords.keySet();
	}

	@Override
	public boolean addCompleteListener(CompleteListener listener) {
		return completeListeners.add(listener);
	}

	@Override
	public boolean removeCompletaListener(CompleteListener listener) {
		return completeListeners.remove(listener);
	}

	@Override
	public boolean addErrorListener(ErrorListener listener) {
		return errorListeners.add(listener);
	}

	@Override
	public boolean removeErrorListener(ErrorListener listener) {
		return errorListeners.remove(listener);
	}

	HashSet<PutOnListener> putOnListeners = new HashSet<PutOnListener>();

	@Override
	public boolean addPutOnListener(PutOnListener listener) {
		return putOnListeners.add(listener);
	}

	@Override
	public boolean removePutOnListener(PutOnListener listener) {
		return putOnListeners.remove(listener);
	}

	@Override
	public String getChannelStorePath(NewChannel channel) {
		// A finished record wins when both maps hold the channel. The name uses record.hashCode,
		// which equals the channel's hash, so a channel named News with hash 42 gives
		// News/42.m3u8.
		DownloadRecord record = finishedRecords.containsKey(channel) ? finishedRecords
				.get(channel) : downloadingRecords.get(channel);

		if (record != null) {
			return channel.getName() + File.separator + record.hashCode()
					+ ".m3u8";
		} else
			return null;
	}

	@Override
	public String getChannelAbsolutePlayPath(NewChannel channel) {
		DownloadRecord record = finishedRecords.containsKey(channel) ? finishedRecords
				.get(channel) : downloadingRecords.get(channel);

		if (record != null) {
			// The same file as getChannelStorePath, prefixed with absoluteStorePath, e.g.
			// <store>/News/42.m3u8.
			return absoluteStorePath + File.separator + channel.getName()
					+ File.separator + record.hashCode() + ".m3u8";
		} else
			return null;
	}

	@Override
	public String getFinishedChannelStorePath(NewChannel channel) {
		// Complete comes either from a finished record or from a live task that reports Complete.
		return getState(channel) == State.Complete ? getChannelStorePath(channel)
				: null;
	}

	@Override
	public long getFileUpdatedTime(NewChannel channel) {
		// A downloading record's time wins; a channel in neither map gives 0.
		DownloadRecord record = downloadingRecords.get(channel);
		if (record != null) {
			return record.getUpdatedTime();
		} else {
			record = finishedRecords.get(channel);
			return (record != null) ? record.getUpdatedTime() : 0;
		}
	}

	ArrayList<NewChannel> localChannels, remoteChannels;

	public final ArrayList<NewChannel> getAllChannels() {
		// Returns null while either list is null; otherwise it returns a new list with local
		// channels before remote ones.
		ArrayList<NewChannel> exChannels = (localChannels == null || remoteChannels == null) ? null
				: new ArrayList<NewChannel>();
		if (exChannels != null) {
			exChannels.addAll(localChannels);
			exChannels.addAll(remoteChannels);
		}

		return exChannels;
	}

	public final State getSeriesState(int seriesId) {
		if (seriesId == 0) {
			return null;
		}

		// order is sensitive
		int remainStateCounter = 0;
		// Any task in Downloading makes the series Downloading. Otherwise any other task of the
		// series makes it Pause, even if finished channels exist. Complete needs finished channels
		// and no downloading ones; anything else is Idle.
		if (downloadingRecords != null && !downloadingRecords.isEmpty()) {
			for (NewChannel channel : downloadingRecords.keySet()) {
				if (seriesId == channel.getSeriesID()) {
					DownloadRecord record = downloadingRecords.get(channel);
					DownloadTask task = record.getTask();
					switch (task.getState()) {
					case Downloading:
						return State.Downloading;
					default:
						++remainStateCounter;
					}
				}
			}

			if (remainStateCounter > 0) {
				return State.Pause;
			}
		}

		if (finishedRecords != null && !finishedRecords.isEmpty()) {
			for (NewChannel channel : finishedRecords.keySet()) {
				if (seriesId == channel.getSeriesID()) {
					return State.Complete;
				}
			}
		}

		return State.Idle;
	}

	public final int getSeriesProgress(int seriesId) {
		int totalProgress = 0;
		int counter = 0;

		if (downloadingRecords != null && !downloadingRecords.isEmpty()) {
			for (NewChannel channel : downloadingRecords.keySet()) {
				if (channel.getSeriesID() == seriesId) {
					int progress = getProgress(channel);
					// Downloading channels at 0 or 100 are left out of the average, while each
					// finished channel counts as 100. With tasks at 40 and 0 plus one finished
					// channel, the result is (40+100)/2 = 70, truncated by integer division.
					if (progress > 0 && progress < 100) {
						totalProgress += progress;
						++counter;
					}
				}
			}
		}

		if (finishedRecords != null && !finishedRecords.isEmpty()) {
			for (NewChannel channel : finishedRecords.keySet()) {
				if (channel.getSeriesID() == seriesId) {
					totalProgress += 100;
					++counter;
				}
			}
		}

		// When no channel was counted, the method returns 0 rather than dividing by zero.
		return counter == 0 ? 0 : totalProgress / counter;
	}

	public final long getSeriesSpeed(int seriesId) {
		long totalSpeed = 0;

		if (downloadingRecords != null && !downloadingRecords.isEmpty()) {
			for (NewChannel channel : downloadingRecords.keySet()) {
				if (channel.getSeriesID() == seriesId) {
					// Adds up live task speeds only; finished channels contribute nothing.
					totalSpeed += downloadingRecords.get(channel).getTask()
							.getSpeed();
				}
			}
		}

		return totalSpeed;
	}

	public final void refreshSeries(Series series) {
		new QueryRecordsTask(channelStore, this).execute(series);
	}
}
