/*
 * Carries download-manager actions over the event bus: starting, pausing and deleting downloads,
 * pushing progress and state updates, querying downloading, downloaded or per-series channels, and
 * opening the download screen, each named by a string constant. A single DownloaderEntity and an
 * optional list of them travel with the event, on top of the routing fields inherited from
 * GalmevelEvent.
 */
package galmevel.eventbus.event;

import galmevel.entity.DownloaderEntity;

import java.util.ArrayList;

/**
 * 
 * 下载相关发布事件
 * 
 */
public class DownloaderEvent extends GalmevelEvent {

	/**
	 * 表示一个频道或一个节目开始下载事件
	 */
	public static final String DOWNLOADER_DOWNLOAD_CHANNEL = "downloader_download_channel";
	
	/**
	 * 删除一个频道或节目的下载
	 */
	public static final String DOWNLOADER_DELETE_CHANNEL = "downloader_delete_channel";
	
	/**
	 * 暂停正在进行的下载
	 */
	public static final String DOWNLOADER_PAUSE_DOWNLOADING = "downloader_pause_downloading";
	
	/**
	 * 更新 Downloader 的部分进度数据
	 */
	public static final String DOWNLOADER_UPDATE_DOWNLOADING_CHANNEL_PROGRESS =  "downloader_update_downloading_channel_progress";
	
	/**
	 * 更新 Downloader 的部分数据
	 */
	public static final String DOWNLOADER_UPDATE_DOWNLOADING_CHANNEL_STATE = "downloader_update_downloading_channel_state";
	
	/**
	 * 更新 Downloader 的部分数据
	 */
	public static final String DOWNLOADER_UPDATE_DOWNLOADING_CHANNELS = "downloader_update_downloading_channels";
	
	/**
	 * 更新已下载的频道
	 */
	public static final String DOWNLOADER_UPDATE_DOWNLOADED_CHANNELS = "downloader_update_downloaded_channels";
	
	/**
	 * 更新 Downloader 的部分数据
	 */
	public static final String DOWNLOADER_UPDATE_CHANNELS_SERIES = "downloader_update_channels_series";
	
	/**
	 * 按照 id 查询一部剧的所有下载频道
	 */
	public static final String DOWNLOADER_QUERY_ONE_SERIES_CHANNELS_BY_ID = "downloader_query_one_series_channels_by_id";
	
	/**
	 * 删除一部剧的下载
	 */
	public static final String DOWNLOADER_DELETE_ONE_SERIES = "downloader_delete_one_series";
	
	/**
	 * 查询正在下载中的信息
	 */
	public static final String DOWNLOADER_QUERY_DOWNLOADING = "downloader_query_downloading";
	
	/**
	 * 查询已经下载的信息
	 */
	public static final String DOWNLOADER_QUERY_DOWNLOADED = "downloader_query_downloaded";
	
	/**
	 * 查询所有的频道的信息
	 */
	public static final String DOWNLOADER_QUERY_ALL_CHANNELS = "downloader_query_all_channels";
	
	/**
	 * 打开下载界面
	 */
	public static final String DOWNLOADER_OPEN_UI = "downloader_open_ui";
	
	/**
	 * Payload for actions that concern one channel; null until setData is called.
	 */
	private DownloaderEntity data;
	
	/**
	 * Typed as ArrayList rather than List, so callers must pass that concrete class; kept apart
	 * from data so one event can carry both a single entity and a batch.
	 */
	private ArrayList<DownloaderEntity> mEntities;
	
	/**
	 * 获取事件保存的数据
	 * 
	 * @return
	 */
	public DownloaderEntity getData() {
		return data;
	}
	
	/**
	 * 设置携带给事件订阅的数据
	 * 
	 * @param data
	 */
	public void setData(DownloaderEntity data) {
		this.data = data;
	}

	/**
	 * 获取事件保存的所有数据
	 * 
	 * @return
	 */
	public ArrayList<DownloaderEntity> getEntities() {
		return mEntities;
	}
	
	/**
	 * 设置携带给事件订阅的数据
	 * 
	 * @param mEntities
	 */
	public void setEntities(ArrayList<DownloaderEntity> mEntities) {
		// Keeps the caller's list itself, not a copy, so edits made after publishing are seen by
		// any later reader of getEntities.
		this.mEntities = mEntities;
	}
}
