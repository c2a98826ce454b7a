/*
 * Base class for the bus events, holding the fields a router needs: a request, response or info
 * type, a handling-action string, a destination, a history trail and a softly held Context.
 * Subclasses add only their payload.
 */
package galmevel.eventbus.event;

import android.content.Context;

import java.lang.ref.SoftReference;

/**
 * 事件基类
 * 
 */
public abstract class GalmevelEvent {

	/**
	 * 事件类型
	 */
	private EventType mType;
	/**
	 * 事件携带的 Context 
	 */
	private SoftReference<Context> mContextReference;
	/**
	 * 事件处理的方式
	 */
	private String mEventHandleType;
	
	/**
	 * 历史
	 */
	private String history;
	
	/**
	 * 事件目的地
	 */
	private String destination;
	
	/**
	 * 获取事件类型
	 * 
	 * @return
	 */
	public EventType getType() {
		return mType;
	}
	
	/**
	 * 设置事件类型
	 * 
	 * @param type
	 */
	public void setType(EventType type) {
		mType = type;
	}
	
	/**
	 * 获取事件处理方式
	 * 
	 * @return
	 */
	public String getEventHandleType() {
		return mEventHandleType;
	}
	
	/**
	 * 设置事件处理方式
	 * 
	 * @param type
	 */
	public void setEventHandleType(String type) {
		mEventHandleType = type;
	}
	
	/**
	 * 获取事件的 Context
	 * 
	 * @return
	 */
	public Context getContext() {
		// Yields null both when no Context was given and when the soft reference has already been
		// cleared under memory pressure, so callers must check the result.
		return (mContextReference != null && mContextReference.get() != null) ? mContextReference.get() : null;
	}
	
	/**
	 * 构造函数
	 * 
	 */
	public GalmevelEvent() {}
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public GalmevelEvent(Context context) {
		mContextReference = new SoftReference<Context>(context);
	}

	public String getHistory() {
		return history;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	/**
	 * Builds a new trail string without storing it; the caller must pass it to setHistory for the
	 * event to keep it. For history "player" and module "dlna" it returns "player->dlna"; an unset
	 * history gives "null->dlna" through Java string concatenation.
	 */
	public static String getUpdatedHistory(GalmevelEvent event, String module) {
		return event.getHistory() + "->" + module;
	}

	/**
	 * 事件类型
	 * 
	 */
	public enum EventType {
		/**
		 * 请求
		 */
		REQUEST,
		/**
		 * 响应
		 */
		RESPONSE,
		/**
		 * 信息
		 */
		INFO
	}
}
