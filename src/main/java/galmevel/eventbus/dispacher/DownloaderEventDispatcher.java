/*
 * Builds downloader events and posts them through the postEvent method inherited from
 * AbstractEventDispacher, with one public method per kind of message. Each method creates a new
 * DownloaderEvent and sets a handle string, a REQUEST, RESPONSE or INFO type and the caller's
 * history string. It then attaches either one DownloaderEntity through setData or a list through
 * setEntities, and posts the event. Callers reach the dispatcher through the shared instance that
 * getInstance creates on first use.
 */
package galmevel.eventbus.dispacher;

import galmevel.entity.DownloaderEntity;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.DownloaderEvent;

import java.util.ArrayList;

public class DownloaderEventDispatcher extends AbstractEventDispacher {
	/**
	 * Private so that getInstance is the only way to obtain a dispatcher.
	 */
	private DownloaderEventDispatcher() {
	}

	/**
	 * Stays null until the first getInstance call and is reused by every later call.
	 */
	private static DownloaderEventDispatcher instance;

	public static DownloaderEventDispatcher getInstance() {
		if (instance == null) {
			// The second null check inside the class lock stops two threads that both saw null at
			// the first check from each constructing a dispatcher.
			synchronized (DownloaderEventDispatcher.class) {
				if (instance == null) {
					instance = new DownloaderEventDispatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * A request with a single channel entity as data; the pause, delete and delete-series requests
	 * below have the same shape and differ only in handle string.
	 */
	public void postDownloadChannel(DownloaderEntity channel, String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_download_channel");
		event.setType(EventType.REQUEST);
		event.setData(channel);
		event.setHistory(history);
		postEvent(event);
	}

	public void postPauseDownloadingChannel(DownloaderEntity channel,
			String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_pause_downloading");
		event.setType(EventType.REQUEST);
		event.setData(channel);
		event.setHistory(history);
		postEvent(event);
	}

	public void postDeleteDownloadChannel(DownloaderEntity channel,
			String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_delete_channel");
		event.setType(EventType.REQUEST);
		event.setData(channel);
		event.setHistory(history);
		postEvent(event);
	}

	public void postDeleteOneSeries(DownloaderEntity channel, String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_delete_one_series");
		event.setType(EventType.REQUEST);
		event.setData(channel);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * Progress is posted as INFO, unlike the action requests above, and carries the one entity
	 * whose progress is reported.
	 */
	public void postDownloadingChannelProgress(DownloaderEntity channel,
			String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_update_downloading_channel_progress");
		event.setType(EventType.INFO);
		event.setData(channel);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * Both postQueryDownloadingChannels overloads use the same handle string: this request carries
	 * only history, the overload below carries the list, and the event type tells them apart.
	 */
	public void postQueryDownloadingChannels(String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_query_downloading");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	public void postQueryDownloadingChannels(
			ArrayList<DownloaderEntity> channels, String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_query_downloading");
		event.setType(EventType.RESPONSE);
		event.setEntities(channels);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * An INFO push of a whole list, with no matching request overload in this class.
	 */
	public void postDownloadingChannels(ArrayList<DownloaderEntity> channels,
			String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_update_downloading_channels");
		event.setType(EventType.INFO);
		event.setEntities(channels);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * Pairs with the overload below in the same request/response way as the downloading query,
	 * under its own handle string.
	 */
	public void postQueryDownloadedChannels(String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_query_downloaded");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	public void postQueryDownloadedChannels(
			ArrayList<DownloaderEntity> channels, String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_query_downloaded");
		event.setType(EventType.RESPONSE);
		event.setEntities(channels);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * This request sends one entity as the lookup key, while the response overload sends back a
	 * list under the same handle string.
	 */
	public void postQueryChannelRecordsBySeriesId(DownloaderEntity channel,
			String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_query_one_series_channels_by_id");
		event.setType(EventType.REQUEST);
		event.setData(channel);
		event.setHistory(history);
		postEvent(event);
	}

	public void postQueryChannelRecordsBySeriesId(
			ArrayList<DownloaderEntity> channels, String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_query_one_series_channels_by_id");
		event.setType(EventType.RESPONSE);
		event.setEntities(channels);
		event.setHistory(history);
		postEvent(event);
	}

	public void postDownloadedChannels(ArrayList<DownloaderEntity> channels,
			String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_update_downloaded_channels");
		event.setType(EventType.INFO);
		event.setEntities(channels);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * Only the list is attached through setEntities; no single entity is set.
	 */
	public void postChannelAndSeriesItems(ArrayList<DownloaderEntity> items,
			String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_update_channels_series");
		event.setType(EventType.INFO);
		event.setEntities(items);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * This is the only method in the class where the caller chooses the event type; the parameter
	 * named EventType hides the imported enum name inside the method, so setType receives the
	 * caller's argument.
	 */
	public void postDownloadState(DownloaderEntity channel,
			EventType EventType, String history) {
		DownloaderEvent event = new DownloaderEvent();
		event.setEventHandleType("downloader_update_downloading_channel_state");
		event.setType(EventType);
		event.setData(channel);
		event.setHistory(history);
		postEvent(event);
	}
}
