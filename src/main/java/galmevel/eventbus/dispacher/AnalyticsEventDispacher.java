/*
 * Builds analytics request events and posts them on the default EventBus through a lazily created
 * singleton. Each method creates a new AnalyticsEvent and fills in a handle-type string that tells
 * subscribers which action is wanted. It then marks the event REQUEST, stores the caller's
 * destination argument as the event's history and posts it. Only the generic, custom-URL and
 * app-key methods attach a payload; the lifecycle events carry none.
 */
package galmevel.eventbus.dispacher;

import galmevel.entity.AnalyticsEntity;
import galmevel.eventbus.event.AnalyticsEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;

public class AnalyticsEventDispacher extends AbstractEventDispacher {

	private static AnalyticsEventDispacher instance;

	private AnalyticsEventDispacher() {
	}

	/********
	 * 获取单例实例
	 * 
	 * @return
	 */
	public static AnalyticsEventDispacher getInstance() {
		// Double-checked creation: the outer test skips locking once the instance exists, and the
		// inner test stops a thread that waited on the lock from building a second one.
		if (instance == null) {
			synchronized (AnalyticsEventDispacher.class) {
				if (instance == null) {
					instance = new AnalyticsEventDispacher();
				}
			}
		}
		return instance;
	}

	/***********
	 * 因为应用启动了，所以需要发送这个事件用于统计。只有一个动作，所以不需要传输分析类。
	 * 
	 * @param destination
	 *            这个事件的接收者，是绑定的一个id
	 */
	public void postAppStartEvent(String destination) {
		AnalyticsEvent event = new AnalyticsEvent();
		event.setEventHandleType("analytics_appstart");
		// 事件的发送者是统计事件
		event.setType(EventType.REQUEST);
		// The destination argument goes into history, and the event's destination field is left
		// unset.
		event.setHistory(destination);
		super.postEvent(event);
	}

	public void postAppExitEvent(String destination) {
		AnalyticsEvent event = new AnalyticsEvent();
		event.setEventHandleType("analytics_app_exit");
		// 事件的发送者是统计事件
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*******
	 * APP需要主动发送关闭事件
	 * 
	 * @param destination
	 */
	public void postCloseEvent(String destination) {
		AnalyticsEvent event = new AnalyticsEvent();
		event.setEventHandleType("analytics_close");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*******
	 * 停止播放事件
	 * 
	 * @param destination
	 *            bindId
	 */
	public void postClosePlayEvent(String destination) {
		AnalyticsEvent event = new AnalyticsEvent();
		event.setEventHandleType("analytics_close_play");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*******
	 * 其他统计事件
	 * 
	 * @param entity
	 *            统计类。
	 * @param eventHandleType
	 *            统计事件类型
	 * @param destination
	 *            bindId
	 */
	public void postAnalyticsEvent(AnalyticsEntity entity,
			String eventHandleType, String destination) {
		AnalyticsEvent event = new AnalyticsEvent();
		// Unlike the fixed lifecycle events, here the caller picks the handle type, so subscribers
		// must recognize whatever string is passed.
		event.setData(entity);
		event.setEventHandleType(eventHandleType);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*********
	 * 设置自定义url地址的事件。
	 * 
	 * @param customTrackerUrl
	 *            用户自定义url地址。
	 * @param destination
	 *            绑定ID。
	 */
	public void postCustomTrackerUrl(String customTrackerUrl,
			String destination) {
		AnalyticsEvent event = new AnalyticsEvent();
		event.setCustomTrackerUrl(customTrackerUrl);
		event.setEventHandleType("analytics_set_customurl");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);

	}

	/********
	 * 发送一个设置Appkey的事件
	 * 
	 * @param appKey
	 *            appkey
	 * @param destination
	 *            绑定ID
	 */
	public void postSetAppkeyEvent(String appKey, String destination) {
		AnalyticsEvent event = new AnalyticsEvent();
		// The key is wrapped in a new AnalyticsEntity so it travels in the same data slot as other
		// analytics payloads.
		AnalyticsEntity entity = new AnalyticsEntity();
		entity.setAppkey(appKey);
		event.setData(entity);
		event.setEventHandleType("analytics_set_appkey");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}
}
