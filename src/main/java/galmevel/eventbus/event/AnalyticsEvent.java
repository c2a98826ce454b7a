package galmevel.eventbus.event;

import galmevel.entity.AnalyticsEntity;

/**
 * Analytics 事件
 * 
 */
public class AnalyticsEvent extends GalmevelEvent {

	/**
	 * analytics start up
	 */
	public static final String ANALYTICS_APPSTART = "analytics_appstart";
	
	/**
	 * analytics start event
	 */
	public static final String ANALYTICS_EVENTSTART = "analytics_eventstart";
	
	/**
	 * analytics end event
	 */
	public static final String ANALYTICS_EVENTEND = "analytics_eventend";
	
	/**
	 * analytics close the program
	 */
	public static final String ANALYTICS_CLOSE = "analytics_close";
	
	/**
	 * analytics close play
	 */
	public static final String ANALYTICS_CLOSE_PLAY = "analytics_close_play";
	
	/**
	 * anlytics exception
	 */
	public static final String ANALYTICS_EXCEPTION = "analytics_exception";
	
	/**
	 * analytics exit th program
	 */
	public static final String ANALYTICS_APPEXIT = "analytics_app_exit";
	
	/**
	 * analytics normal event
	 */
	public static final String ANALYTICS_EVENT = "analytics_event";
	
	/**
	 * analytics setting app_key
	 */
	public static final String ANALYTICS_SET_APPKEY = "analytics_set_appkey";
	
	/**
	 * analytics setting custom url
	 */
	public static final String ANALYTICS_SET_CUSTOMURL = "analytics_set_customurl";
	
	/**
	 * analytics update method
	 */
	public static final String ANALYTICS_UPDATE = "analytics_update";
	
	/**
	 * analytics append attributes
	 */
	public static final String ANALYTICS_APPENDATTRIBUTES = "analytics_appendAttributes";
	
	/**
	 * Payload for subscribers of any ANALYTICS_* type. It stays null until setData is called, so
	 * handlers must allow for a missing entity.
	 */
	private AnalyticsEntity data;
	/**
	 * Set apart from data and also null by default. Setting one never touches the other, so an
	 * event may carry a URL with no entity, or the reverse.
	 */
	private String CustomTrackerUrl;
	
	/**
	 * 获取事件保存的数据
	 * 
	 * @return
	 */
	public AnalyticsEntity getData() {
		return data;
	}
	
	/**
	 * 设置携带给事件订阅的数据
	 * 
	 * @param data
	 */
	public void setData(AnalyticsEntity data) {
		this.data = data;
	}

	public String getCustomTrackerUrl() {
		return CustomTrackerUrl;
	}

	/**
	 * Stores the argument as given, null included. Nothing here checks the URL's form.
	 */
	public void setCustomTrackerUrl(String customTrackerUrl) {
		CustomTrackerUrl = customTrackerUrl;
	}
}
