package galmevel.eventbus.event;

import galmevel.entity.ContentRetreiverEntity;

/**
 * 
 * 内容提取的相关事件
 * 
 */
public class ContentRetreiverEvent extends GalmevelEvent {

	/**
	 * 根据 id 和 type 获取直播地址
	 */
	public static final String CONTENTRETREIVER_URL_RETREIVER = "content_url_retreiver";
	
	/**
	 * 根据 id 和 type 获取一个频道的所有节目单
	 */
	public static final String CONTENTRETREIVER_ONE_CHANNEL = "content_one_channel";
	
	/**
	 * 根据父频道的 id 和 类型 获取频道的分页列表
 	 */
	public static final String CONTENTRETREIVER_LIST_CHANNEL = "content_list_resitem";
	
	/**
	 * 获取一部剧（频道）的所有节目（分页列表）
	 */
	public static final String CONTENTRETREIVER_SERIES_ALL_PAGES = "content_series_all_pages";
	
	/**
	 * 获取一部剧（频道）的某一页的分节目（分页列表）
	 */
	public static final String CONTENTRETREIVER_SERIES_SINGLE_PAGE = "content_series_single_page";
	
	/**
	 * Only payload slot, null until setData. The LIST_CHANNEL constant's value
	 * ("content_list_resitem") differs from its name, so code matching on strings must use the
	 * value.
	 */
	private ContentRetreiverEntity data;
	
	/**
	 * 获取事件保存的数据
	 * 
	 * @return
	 */
	public ContentRetreiverEntity getData() {
		return data;
	}
	
	/**
	 * 设置携带给事件订阅的数据
	 * 
	 * @param data
	 */
	public void setData(ContentRetreiverEntity data) {
		this.data = data;
	}
}
