/*
 * Singleton receiver for the downloader: it turns request events into DownloadManagerImpl calls
 * and answers query requests through DownloaderEventDispatcher. While an instance exists, a static
 * Runnable reposts itself on a static Handler every 1000 ms and publishes three snapshots:
 * finished channels, downloading channels, and a combined channel-and-series list. The manager
 * reference is static and shared by that task and the conversion helpers, so init must run before
 * any of them. release stops the task, unregisters the receiver and clears both statics.
 */
package galmevel.eventbus.receiver;

import android.content.Context;
import android.os.Handler;

import galmevel.base.NewChannel;
import galmevel.base.Series;
import galmevel.download.DownloadManager;
import galmevel.download.impl.DownloadManagerImpl;
import galmevel.entity.DownloaderEntity;
import galmevel.eventbus.dispacher.DownloaderEventDispatcher;
import galmevel.eventbus.event.GalmevelEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.DownloaderEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class DownloaderEventReceiver extends AbstractEventReceiver {

	private static DownloaderEventReceiver instance;
	static final String tag = DownloaderEventReceiver.class.getSimpleName();
	static DownloadManagerImpl downloadManager;
	/**
	 * Created when the class loads, so it posts to the Looper of the thread that first touches
	 * this class; that thread needs a Looper, or the no-argument Handler constructor throws.
	 */
	static Handler handler = new Handler();
	private static Runnable refreshTask = new Runnable() {

		@Override
		public void run() {

			// Publishing is skipped while the manager is null, but the task still reschedules
			// itself below; only the removeCallbacks call in release ends the loop.
			if (downloadManager != null) {
				// update completed channels
				ArrayList<NewChannel> list1 = new ArrayList<NewChannel>(downloadManager.getFinishedChannels());
				DownloaderEventDispatcher.getInstance().postDownloadedChannels(convertChannels(list1, true), tag);

				// update downloading channels
				ArrayList<NewChannel> list2 = new ArrayList<NewChannel>(downloadManager.getDownloadingChannels());
				DownloaderEventDispatcher.getInstance().postDownloadingChannels(convertChannels(list2, false), tag);
				
				// update downloading channels and series
				DownloaderEventDispatcher.getInstance().postChannelAndSeriesItems(convertChannelsAndSeries(downloadManager.getAllChannels()), tag);
			}
			// Rescheduling keeps the one-second cycle going, and each cycle rebuilds all three
			// lists from the manager.
			handler.postDelayed(this, 1000);
		}

	};

	/**
	 * A channel with a positive series ID becomes a Series entry with series-wide state, progress
	 * and speed. Several downloaded episodes of one series give a single Series entry.
	 * Other channels become channel entries, and the result is sorted by DownloaderEntity's
	 * natural order.
	 */
	static ArrayList convertChannelsAndSeries(ArrayList<NewChannel> allChannels) {
		ArrayList<DownloaderEntity> arrayList = new ArrayList<DownloaderEntity>();
		HashSet<Integer> addedSeries = new HashSet<Integer>();
		// Example: channels A (series 5), B (series 5) and C (series 0) yield one Series 5 entry,
		// named and given a logo from A, plus a channel entry for C. B is skipped because the set
		// already holds 5.
		for (NewChannel channel : allChannels) {
			// add series
			if (channel.getSeriesID() > 0) {
				int seriesId = channel.getSeriesID();
				if (!addedSeries.add(seriesId)) {
					continue;
				}
				Series series = new Series(seriesId);
				series.setName(channel.getSeriesName());
				series.setLogoUrl(channel.getLogoUrl());

				DownloaderEntity entity = new DownloaderEntity(series);
				entity.setCurrentState(downloadManager.getSeriesState(seriesId).name());
				entity.setDownloadingPositon(downloadManager.getSeriesProgress(seriesId));
				entity.setDownloadSpeed(downloadManager.getSeriesSpeed(seriesId));
				// The series entry's updated date comes from whichever episode of that series
				// appears first in the list.
				entity.setUpdatedDate(downloadManager.getFileUpdatedTime(channel));
				arrayList.add(entity);
			} else {
				arrayList.add(toEntity(channel));
			}
		}
		Collections.sort(arrayList);
		return arrayList;
	}

	private DownloaderEventReceiver(Context context) {
		super(context);
		downloadManager = (DownloadManagerImpl) DownloadManager.getInstance(context);
		// Starts the refresh loop right away; the first snapshot is posted when the handler runs
		// the task.
		handler.post(refreshTask);
	}

	/**
	 * Builds, registers and starts refreshing only once; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static DownloaderEventReceiver init(Context context) {
		if (instance == null) {
			synchronized (DownloaderEventReceiver.class) {
				if (instance == null) {
					instance = new DownloaderEventReceiver(context);
					instance.register();
				}
			}
		}

		return instance;
	}

	public static void release() {
		if (instance != null) {
			handler.removeCallbacks(refreshTask);
			instance.unregister();
			downloadManager = null;
			instance = null;
		}
	}

	public void onEvent(DownloaderEvent event) {
		if (event.getType() == EventType.REQUEST) {
			// Computed once per request, so every response posted below reuses the same history
			// value.
			String history = GalmevelEvent.getUpdatedHistory(event, tag);
			if (event.getEventHandleType().equals("downloader_open_ui")) {

			} else if (event.getEventHandleType().equals("downloader_download_channel")) {
				DownloaderEntity entity = event.getData();
				// The resource item is cast to NewChannel here and to Series in the series
				// branches; a null item makes the request do nothing.
				NewChannel resItem = (NewChannel) entity.getResItem();
				if (resItem != null) {
					downloadManager.download(resItem);
				}

			} else if (event.getEventHandleType().equals("downloader_pause_downloading")) {
				DownloaderEntity entity = event.getData();
				NewChannel resItem = (NewChannel) entity.getResItem();
				if (resItem != null) {
					downloadManager.pause(resItem);
				}
			} else if (event.getEventHandleType().equals("downloader_delete_channel")) {
				DownloaderEntity entity = event.getData();
				NewChannel resItem = (NewChannel) entity.getResItem();
				if (resItem != null) {
					downloadManager.remove(resItem);
				}
			} else if (event.getEventHandleType().equals("downloader_delete_one_series")) {
				DownloaderEntity entity = event.getData();
				Series resItem = (Series) entity.getResItem();
				if (resItem != null) {
					downloadManager.remove(resItem);
				}
			} else if (event.getEventHandleType().equals("downloader_query_downloading")) {
				DownloaderEventDispatcher.getInstance().postQueryDownloadingChannels(
						convertChannels(new ArrayList<NewChannel>(downloadManager.getDownloadingChannels()), false),
						history);
			} else if (event.getEventHandleType().equals("downloader_query_downloaded")) {
				DownloaderEventDispatcher
						.getInstance()
						.postQueryDownloadedChannels(
								convertChannels(new ArrayList<NewChannel>(downloadManager.getFinishedChannels()), true),
								history);
			} else if (event.getEventHandleType().equals("downloader_update_downloading_channel_state")) {
				DownloaderEntity entity = event.getData();
				NewChannel resItem = (NewChannel) entity.getResItem();
				if (resItem != null) {
					// Writes the current state name into the incoming entity and posts that same
					// entity back as a RESPONSE.
					entity.setCurrentState(downloadManager.getState(resItem).name());
					DownloaderEventDispatcher.getInstance().postDownloadState(entity, EventType.RESPONSE, history);
				}
			} else if (event.getEventHandleType().equals("downloader_query_one_series_channels_by_id")) {
				DownloaderEntity entity = event.getData();
				Series resItem = (Series) entity.getResItem();
				if (resItem != null) {
					downloadManager.refreshSeries(resItem);
				}
			}

		} else if (event.getType() == EventType.RESPONSE) {

		} else if (event.getType() == EventType.INFO) {

		}
	}

	static ArrayList<DownloaderEntity> convertChannels(ArrayList<NewChannel> channelArray, boolean isFinished) {
		ArrayList<DownloaderEntity> entitys = new ArrayList<DownloaderEntity>();
		for (NewChannel channel : channelArray) {
			if (isFinished) {
				channel.setType(81);
				channel.setUrl("http://" + downloadManager.getChannelAbsolutePlayPath(channel));
			}
			entitys.add(toEntity(channel));
		}
		Collections.sort(entitys);
		return entitys;
	}

	/**
	 * Fills every per-channel field from the static manager, so init must have set downloadManager
	 * first.
	 */
	static DownloaderEntity toEntity(NewChannel channel) {
		DownloaderEntity entity = new DownloaderEntity(channel);
		entity.setAbsolutePlayPath(downloadManager.getChannelAbsolutePlayPath(channel));
		entity.setCurrentState(downloadManager.getState(channel).name());
		entity.setDownloadingPositon(downloadManager.getProgress(channel));
		entity.setDownloadSpeed(downloadManager.getSpeed(channel));
		entity.setFileLength(downloadManager.getFileLength(channel));
		entity.setUpdatedDate(downloadManager.getFileUpdatedTime(channel));
		return entity;
	}

}
