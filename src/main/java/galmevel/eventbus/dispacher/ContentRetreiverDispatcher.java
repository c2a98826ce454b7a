/*
 * Builds ContentRetreiverEvent messages for content lookups (URLs, series pages, channels and
 * resource lists) and posts them on the default EventBus through a lazily created singleton. Each
 * request pairs with a response that uses the same handle-type string, and REQUEST or RESPONSE in
 * the event type tells the two apart. Every event carries a ContentRetreiverEntity as its data,
 * and the id argument is stored as history.
 */
package galmevel.eventbus.dispacher;

import galmevel.entity.ContentRetreiverEntity;
import galmevel.eventbus.event.ContentRetreiverEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;

public class ContentRetreiverDispatcher extends AbstractEventDispacher {

	private static ContentRetreiverDispatcher instance = null;

	private ContentRetreiverDispatcher() {
	}

	/**
	 * Double-checked creation under the class lock; after the first call, the null test returns
	 * the existing instance without locking.
	 */
	public static ContentRetreiverDispatcher getInstance() {
		if (instance == null) {
			synchronized (ContentRetreiverDispatcher.class) {
				if (instance == null) {
					instance = new ContentRetreiverDispatcher();
				}
			}
		}
		return instance;
	}

	/*****
	 * 请求获取url地址
	 * 
	 * @param entity
	 *            请求的时候的数据封装类
	 * @param destination
	 *            目标应用ID
	 */
	public void postUrlRequestEvent(ContentRetreiverEntity entity,
			String destination) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(entity);
		// The URL request and its response share this handle type.
		event.setEventHandleType("content_url_retreiver");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*****
	 * URL请求的结果反馈
	 * 
	 * @param data
	 *            url地址。
	 * @param destination
	 *            请求发出的应用ID
	 */
	public void postUrlResponseEvent(ContentRetreiverEntity data,
			String destination) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(data);
		event.setEventHandleType("content_url_retreiver");
		// Unlike the other responses, this one takes a single id and sets only history.
		// Destination is left unset, so the request's destination is not echoed back.
		event.setType(EventType.RESPONSE);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*******
	 * 获取系列对应的多集内容的请求
	 * 
	 * @param entity
	 *            系列的信息
	 * @param destination
	 *            源地址
	 */
	public void postSeriesAllPageRequestEvent(ContentRetreiverEntity entity,
			String destination) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(entity);
		event.setEventHandleType("content_series_all_pages");
		// The request carries the series information in, and postSeriesAllPagesResponseEvent
		// brings the episodes back under the same handle type.
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 获取系列中的单集内容的请求
	 * 
	 * @param entity
	 *            系列的信息
	 * @param destination
	 *            信息的来源地址
	 */
	public void postSeriesSinglePageRequestEvent(ContentRetreiverEntity entity,
			String destination) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(entity);
		event.setEventHandleType("content_series_single_page");
		// This handle type differs from the all-pages one. Both requests carry a
		// ContentRetreiverEntity, so this string alone tells them apart.
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/******
	 * 系列的所有集内容的结果反馈
	 * 
	 * @param data
	 *            剧集内容
	 * @param eventHistory
	 *            请求的时候的history
	 * @param eventDestination
	 *            请求的时候的destination
	 */
	public void postSeriesAllPagesResponseEvent(ContentRetreiverEntity data,
			String eventHistory, String eventDestination) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(data);
		event.setEventHandleType("content_series_all_pages");
		event.setType(EventType.RESPONSE);
		event.setHistory(eventHistory);
		// Destination is copied from the request along with history, so the reply keeps both
		// routing values the request had.
		event.setDestination(eventDestination);
		super.postEvent(event);
	}

	/*****
	 * 系列单集内容的结果反馈
	 * 
	 * @param data
	 *            系列单集合的内容
	 * @param eventHistory
	 *            请求的时候的history
	 * @param eventDestination
	 *            请求的时候的destination
	 */
	public void postSeriesSinglePagesResponseEvent(ContentRetreiverEntity data,
			String eventHistory, String eventDestination) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(data);
		event.setEventHandleType("content_series_single_page");
		event.setType(EventType.RESPONSE);
		event.setHistory(eventHistory);
		event.setDestination(eventDestination);
		super.postEvent(event);
	}

	/*****
	 * 请求频道信息
	 * 
	 * @param entity
	 *            频道精简信息
	 * @param eventHistory
	 *            请求来源地址
	 */
	public void postOneChannelRequestEvent(ContentRetreiverEntity entity,
			String eventHistory) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(entity);
		event.setEventHandleType("content_one_channel");
		event.setType(EventType.REQUEST);
		// Channel and resource-list requests name their id parameter eventHistory, but it lands in
		// history just as destination does in the other request methods.
		event.setHistory(eventHistory);
		super.postEvent(event);
	}

	/****
	 * 返回一个频道的信息
	 * 
	 * @param entity
	 *            返回的结果
	 * @param eventHistory
	 *            请求的时候history
	 * @param eventDestination
	 *            请求的时候的destination
	 */
	public void postOneChannelResponseEvent(ContentRetreiverEntity entity,
			String eventHistory, String eventDestination) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(entity);
		event.setEventHandleType("content_one_channel");
		event.setType(EventType.RESPONSE);
		event.setHistory(eventHistory);
		event.setDestination(eventDestination);
		super.postEvent(event);
	}

	/*****
	 * 请求一个列表的资源的详细信息
	 * 
	 * @param entity
	 *            查询条件
	 * @param eventHistory
	 *            请求来源
	 */
	public void postListChannelRequest(ContentRetreiverEntity entity,
			String eventHistory) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(entity);
		// The list request uses the "content_list_resitem" handle type, and its response below
		// uses the same string.
		event.setEventHandleType("content_list_resitem");
		event.setType(EventType.REQUEST);
		event.setHistory(eventHistory);
		super.postEvent(event);
	}

	/*****
	 * 返回一个资源列表的信息
	 * 
	 * @param entity
	 *            返回的结果
	 * @param eventHistory
	 *            请求的时候history
	 * @param eventDestination
	 *            请求的时候的destination
	 */
	public void postListChannelResponse(ContentRetreiverEntity entity,
			String eventHistory, String eventDestination) {
		ContentRetreiverEvent event = new ContentRetreiverEvent();
		event.setData(entity);
		event.setEventHandleType("content_list_resitem");
		// Marked RESPONSE so subscribers can tell this reply from another list request with the
		// same handle type.
		event.setType(EventType.RESPONSE);
		event.setHistory(eventHistory);
		event.setDestination(eventDestination);
		super.postEvent(event);
	}
}
