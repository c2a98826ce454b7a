package galmevel.eventbus.event;

import galmevel.entity.PlayHistoryEntity;

import java.util.ArrayList;

/**
 * 播放历史相关事件
 * 
 */
public class PlayhistoryEvent extends GalmevelEvent {
	
	/**
	 * 增加一条历史记录
	 */
	public static final String HISTORY_ADD_ONE_ITEM = "history_add_one_item";
	
	/**
	 * 删除一条历史记录
	 */
	public static final String HISTORY_REMOVE_ONE_ITEM_BY_ID_AND_TYPE = "history_remove_one_item_by_id_and_type";
	
	/**
	 * 按照 types 删除所有 list 中历史记录或剧集
	 */
	public static final String HISTORY_REMOVE_ALL_BY_TYPE = "history_remove_all_by_type";
	
	/**
	 * 按照 id 和 type 删除一部剧的历史记录
	 */
	public static final String HISRORY_REMOVE_ONE_SERIES_BY_ID_AND_TYPE = "history_remove_one_series_by_id_and_type";
	
	/**
	 * 清空历史记录
	 */
	public static final String HISTORY_CLEAR = "history_clear";
	
	/**
	 * 按照是否是直播查询历史记录和直播
	 */
	public static final String HISTORY_QUERY_BY_TYPE = "history_query_by_type";
	
	/**
	 * 按照是否是直播和 查询 id 查询
	 */
	public static final String HISTORY_QUERY_BY_ID_AND_TYPE = "history_query_by_id_and_type";
	
	/**
	 * 查询所有频道和处于分集状态的频道的最后一集
	 */
	public static final String HISTORY_QUERY_ALL_CHANNELS_AND_LAST_EPISODES = "history_query_all_channels_and_last_episodes";
	
	/**
	 * 查询某一个剧的所有节目
	 */
	public static final String HISTORY_QUERY_ONE_SERIES_BY_ID_CHANNELTYPE_AND_LOCAL = "history_query_one_series_by_id_channeltype_and_local";
	
	/**
	 * Single-entity payload for one-item operations. Note that
	 * HISRORY_REMOVE_ONE_SERIES_BY_ID_AND_TYPE is spelled differently from its value
	 * "history_remove_one_series_by_id_and_type", so string matching must use the value.
	 */
	private PlayHistoryEntity mData;
	
	/**
	 * Kept apart from mData as a plain String. A request can therefore carry a type with no
	 * entity; nothing here limits which strings are accepted.
	 */
	private String historyType;
	
	/**
	 * List payload, independent of mData and historyType. It stays null until setEntities is
	 * called.
	 */
	private ArrayList<PlayHistoryEntity> mEntities;
	
	/**
	 * 获取事件保存的数据
	 * 
	 * @return
	 */
	public PlayHistoryEntity getData() {
		return mData;
	}
	
	/**
	 * 设置携带给事件订阅的数据
	 * 
	 * @param data
	 */
	public void setData(PlayHistoryEntity data) {
		this.mData = data;
	}
	
	
	/**
	 * 获取事件保存的 History 类型 (直播或点播)
	 * 
	 * @return
	 */
	public String getHistoryType() {
		return historyType;
	}
	
	/**
	 * 设置携带给事件订阅的 History 类型 (直播或点播)
	 * 
	 * @param historyType
	 */
	public void setHistoryType(String historyType) {
		this.historyType = historyType;
	}

	/**
	 * 获取事件保存的所有数据
	 * 
	 * @return
	 */
	public ArrayList<PlayHistoryEntity> getEntities() {
		// Returns the stored list itself, not a copy. Edits through it affect every holder of this
		// event.
		return mEntities;
	}

	/**
	 * 设置携带给事件订阅的所有数据
	 * 
	 * @param mEntities
	 */
	public void setEntities(ArrayList<PlayHistoryEntity> mEntities) {
		this.mEntities = mEntities;
	}
}
