/*
 * Downloads a playlist's segments one at a time into a folder and can resume where it stopped.
 * setRecord derives the base address and the store folder, then tries to reload a saved playlist.
 * start either reads that saved copy or fetches the playlist with M3u8Fetcher, and ParseCallback
 * then installs the segment list and launches the first segment. SegmentCallback handles each
 * finished segment: it saves it, advances segmentIndex, stores that index in shared preferences
 * and posts nextSegmentTask until the list ends or the state is Pause.
 */
package galmevel.download.impl.m3u8;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import galmevel.base.NewChannel;
import galmevel.download.CompleteListener;
import galmevel.download.DownloadManager;
import galmevel.download.DownloadSettings;
import galmevel.download.ErrorListener;
import galmevel.download.LengthListener;
import galmevel.download.ProgressListener;
import galmevel.download.State;
import galmevel.download.StateListener;
import galmevel.download.impl.DataHolder;
import galmevel.download.impl.DownloadRecord;
import galmevel.download.impl.DownloadTask;
import galmevel.filemanager.DFile;
import galmevel.filemanager.FileManager;
import galmevel.volley.RequestQueueSingleton;

import java.io.File;
import java.util.List;

public final class M3u8Downloader implements DownloadTask {


	DownloadRecord channelTask;

	private StateListener stateListener;
	ProgressListener progressListener;
	CompleteListener completeListener;
	ErrorListener errorListener;
	LengthListener speedListener;

	private RequestQueueSingleton requestQueue;
	List<String> segments;
	String baseUrl;
	ParseCallback parseCallback;
	private SegmentCallback segmentCallback;
	Context context;
	/**
	 * Index of the next segment to fetch; it is volatile because callbacks change it while
	 * getProgress reads it.
	 */
	volatile int segmentIndex = 0;
	/**
	 * Bound to the Looper of the thread that builds the downloader; every next-segment step runs
	 * there.
	 */
	Handler handler = new Handler();

	FileManager fileManager;
	String storePath;
	private String taskName;

	/**
	 * Set by start and cleared by ParseCallback, so only a list that arrives after start launches
	 * the first segment.
	 */
	boolean started;
	State state;
	DownloadSpeedStats speedStats;
	private ChannelRequestCallback segmentRequester;

	/**
	 * construction method.
	 * 
	 * @param context
	 *            for example: Activity
	 */
	public M3u8Downloader(Context context) {
		this.context = context;
		fileManager = FileManager.getFileManager(context);
		requestQueue = RequestQueueSingleton.getInstance(context);
		parseCallback = new ParseCallback(this);
		segmentCallback = new SegmentCallback(this);
		speedStats = new DownloadSpeedStats();
		state = State.Idle;
	}

	@Override
	public void setRecord(DownloadRecord record) {
		if (record == null || record.getChannel() == null
				|| record.getChannel().hasUrl() == false) {
			throw new IllegalArgumentException(
					"the channel or channel's url can't be null");
		}
		channelTask = record;
		NewChannel channel = channelTask.getChannel();
		String url = channel.getUrl();
		// For an address ending in /live/index.m3u8, baseUrl keeps everything up to and including
		// /live/, and each segment line is appended to it.
		int lastSeperatorIndex = url.lastIndexOf('/');
		taskName = channel.getName();
		if (TextUtils.isEmpty(taskName)) {
			taskName = String.valueOf(channelTask.hashCode());
		}
		// Without a saved local path, the folder is the manager's store path plus the task name,
		// with exactly one separator between them. It is written back to the record so later runs
		// reuse it.
		if (TextUtils.isEmpty(record.getLocalPath())) {
			String outStorePath = DownloadManager.getInstance(context)
					.getAbsoluteStorePath();
			if (outStorePath.endsWith(File.separator)) {
				storePath = outStorePath + taskName;
			} else {
				storePath = outStorePath + File.separator + taskName;
			}
			channelTask.setLocalPath(storePath);

		} else {
			storePath = channelTask.getLocalPath();
		}
		if (DownloadSettings.enabled) {
			System.out.println("store path:" + storePath);
		}
		// With no slash, or only a slash at the start, there is no usable base, so the address is
		// rejected.
		if (lastSeperatorIndex <= 0) {
			throw new IllegalArgumentException("the url is't legal");
		}
		baseUrl = url.substring(0, lastSeperatorIndex + 1);
		// Any previous list is dropped so that start reloads or refetches it for the new record.
		if (segments != null) {
			segments.clear();
		}
		segments = null;
		// restore segments from disk
		loadLocalSegments();
	}

	/**
	 * start to download the target file,and the download speed and progress is
	 * callback on the listeners.
	 */
	@Override
	public void start() {
		// A second start while downloading does nothing; from Idle, Pause or Error it continues at
		// segmentIndex.
		if (state == State.Downloading) {
			return;
		}
		started = true;
		if (channelTask == null || channelTask.getChannel() == null
				|| channelTask.getChannel().hasUrl() == false) {
			throw new IllegalStateException("you must set a channel first");
		}
		// With no list yet, a saved playlist is read if one exists; otherwise the playlist is
		// fetched. Either way, ParseCallback later starts the first segment.
		if (segments == null || segments.size() <= 0) {
			if (loadLocalSegments() == false) {
				// fetch the m3u8 list
				M3u8Fetcher fetcher = new M3u8Fetcher();
				fetcher.setContext(context);
				fetcher.setSegmentsCallback(parseCallback);
				fetcher.setErrorCallback(parseCallback);
				fetcher.fetch(channelTask, requestQueue);
			}
		} else {
			// With a list already held, as after pause, the download continues at the current
			// index.
			downloadSegment(segmentIndex);
		}

		setState(State.Downloading);
	}

	private boolean loadLocalSegments() {
		if (fileManager == null) {
			fileManager = FileManager.getFileManager(context);
		}
		if (parseCallback == null) {
			parseCallback = new ParseCallback(this);
		}
		File f = null;
		// The files known for the playlist address are searched for one stored under this task's
		// name, and the first match is used.
		List<DFile> files = fileManager.contains(channelTask.getChannel()
				.getUrl());
		if (files != null && files.size() > 0) {
			for (DFile df : files) {
				if (df.getFilePath().contains(taskName)) {
					f = new File(df.getFilePath());
					break;
				}
			}
		}
		boolean loaded = false;
		if (f != null && f.length() > 0) {
			// read the saved m3u8 list from disk
			ReadCallback readCallback = new ReadCallback();
			readCallback.setOwner(this);
			readCallback.allocateBuffer(f);
			if (DownloadSettings.enabled) {
				Log.v("M3U8Downloader", "read old list");
			}
			fileManager.read(f, readCallback);
			// True means the read was handed to the file manager, not that the list is parsed;
			// parsing finishes in ReadCallback.onComplete.
			loaded = true;
		}
		return loaded;
	}

	void setState(State state) {
		if (this.state == state) {
			return;
		}
		this.state = state;
		if (stateListener != null) {
			stateListener.onStateChanged(channelTask.getChannel(), state);
		}
	}

	File getSegmentFile(int idx) {
		File f = null;
		// Returns null when idx is past the list or when no stored file for that segment's address
		// lies under this task's name.
		if (segments != null && segments.size() > 0 && idx < segments.size()) {
			String url = baseUrl + segments.get(idx);
			List<DFile> fs = fileManager.contains(url);
			if (fs != null && fs.size() > 0) {
				for (DFile df : fs) {
					if (df.getFilePath().contains(taskName)) {
						f = new File(df.getFilePath());
						break;
					}
				}
			}
		}
		return f;
	}

	final void downloadSegment(int idx) {
		// An index at or beyond the end of the list does nothing, which is how the chain stops
		// after the last segment.
		if (segments == null || segments.size() <= 0
				|| idx >= segments.size()) {
			return;
		}
		String url = baseUrl + segments.get(idx);
		speedStats.setUrl(url);
		speedStats.setIndex(idx);
		File f = getSegmentFile(idx);
		// A segment already on disk is not fetched again: onSegmentLoaded runs at once with a
		// fresh holder, and the index advances just as after a download.
		if (f != null && f.length() > 0) {
			DataHolder holder = new DataHolder(channelTask.getChannel());
			segmentCallback.onSegmentLoaded(holder);
			speedStats.setChannel(holder.getChannel());
		} else {
			// The requester is built once and reused; its errors go to ParseCallback, which puts
			// the task in Error.
			if (segmentRequester == null) {
				segmentRequester = new ChannelRequestCallback();
				segmentRequester.setCallback(segmentCallback);
				segmentRequester.setErrorCallback(parseCallback);
			}
			NewChannel c = new NewChannel(0);
			c.setUrl(url);
			segmentRequester.fetch(new DownloadRecord(c), requestQueue);
			// The start time is stamped here and the end time in SegmentCallback, which gives
			// DownloadSpeedStats its interval.
			speedStats.setStartTime(System.currentTimeMillis());
		}
	}

	/**
	 * get the download speed, the unit is KB/s
	 */
	@Override
	public long getSpeed() {
		// Reports 0 unless a list is held and the task is Downloading; otherwise it gives the last
		// segment's speed in KB/s.
		if (segments == null || segments.size() == 0 || speedStats == null
				|| state != State.Downloading) {
			return 0;
		}
		return speedStats.getSpeed();
	}

	/**
	 * get the download progress
	 * 
	 * @return the progress step is 1%: for example:[0-100]
	 */
	@Override
	public int getProgress() {
		if (segments == null || segments.size() <= 0) {
			return 0;
		}
		int index = segmentIndex;
		if (index == segments.size()) {
			return 100;
		} else {
			// Example: with 3 of 8 segments done, 0.375 times 100 is 37.5, which is cut to 37.
			return (int) ((index / ((double) segments.size())) * 100);
		}
	}

	/**
	 * pause the job.
	 */
	@Override
	public void pause() {
		// Only the state changes; a segment already requested still completes, and SegmentCallback
		// then posts no next step.
		setState(State.Pause);
	}

	@Override
	public void setProgressListener(ProgressListener listener) {
		progressListener = listener;
	}

	@Override
	public void setStateListener(StateListener listener) {
		stateListener = listener;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void cancel() {
		if (state == State.Downloading) {
			setState(State.Pause);
		}
		SharedPreferences prefs = context.getSharedPreferences(
				"preference_m3u8download", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Only this channel's resume index goes; the other channels keep theirs.
		editor.remove(channelTask.getChannel().getName());
		segmentIndex = 0;
		editor.commit();
		// Removes the task folder, which holds both the segments and the saved playlist.
		fileManager.deleteDirectory(storePath);
		if (segmentRequester != null) {
			segmentRequester.setCallback(null);
			segmentRequester.setErrorCallback(null);
		}
		segmentRequester = null;
		completeListener = null;
		errorListener = null;
		// parseCallback and fileManager are nulled here; loadLocalSegments rebuilds both if the
		// task is started again.
		parseCallback = null;
		progressListener = null;
		stateListener = null;
		fileManager = null;
		speedListener = null;
		started = false;
		if (segments != null) {
			segments.clear();
		}
	}

	@Override
	public void setCompleteListener(CompleteListener listener) {
		completeListener = listener;
	}

	@Override
	public void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	@Override
	public void setDownloadListener(LengthListener listener) {

		speedListener = listener;
	}

	Runnable nextSegmentTask = new Runnable() {

		@Override
		public void run() {
			if (DownloadSettings.enabled) {
				Log.d("M3U8Downloader", "download :" + (segmentIndex + 1)
						+ " total:" + segments.size());
			}
			// The state is checked again when this runs, so a pause made after the post still
			// stops the chain.
			if (state == State.Downloading) {
				downloadSegment(segmentIndex);
			}
		}
	};

}
