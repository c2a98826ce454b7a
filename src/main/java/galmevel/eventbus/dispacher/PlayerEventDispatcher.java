/*
 * Builds player events and posts them through the inherited postEvent, using a shared instance
 * that getInstance creates on first use. Each method creates a PlayerEvent, sets a handle string,
 * a type and the caller's history, adds a PlayerEntity when it has one, and posts it. The control
 * requests (pause/play, show controller, query play time, start, stop) carry no entity. Start and
 * exit info go out as INFO, and postCurrentChannelInfo lets the caller choose the type.
 */
package galmevel.eventbus.dispacher;

import android.content.Context;

import galmevel.entity.PlayerEntity;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.PlayerEvent;

public class PlayerEventDispatcher extends AbstractEventDispacher {
	/**
	 * Private so that instances come only from getInstance.
	 */
	private PlayerEventDispatcher() {
	}

	private static PlayerEventDispatcher instance;

	public static PlayerEventDispatcher getInstance() {
		if (instance == null) {
			// Rechecking under the class lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (PlayerEventDispatcher.class) {
				if (instance == null) {
					instance = new PlayerEventDispatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * 开启播放界面
	 * 
	 * @param entity
	 * @param history
	 * @param context
	 */
	public void postEnterPlayerUI(PlayerEntity entity, String history,
			Context context) {
		// The only player event here that is built with a Context; the other methods use the
		// no-argument constructor.
		PlayerEvent event = new PlayerEvent(context);
		event.setEventHandleType("open_player_ui");
		event.setData(entity);
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * 发送当前频道信息
	 * 
	 * @param entity
	 * @param type
	 * @param history
	 */
	public void postCurrentChannelInfo(PlayerEntity entity, String history,
			EventType type) {
		// The type is left to the caller, so this one handle string can go out under any
		// EventType.
		PlayerEvent event = new PlayerEvent();
		event.setEventHandleType("player_current_channel_info");
		event.setType(type);
		event.setData(entity);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * 发送播放开始时的状态信息
	 * 
	 * @param entity
	 * @param history
	 */
	public void postPlayerStartInfo(PlayerEntity entity, String history) {
		PlayerEvent event = new PlayerEvent();
		event.setEventHandleType("player_start_info");
		event.setType(EventType.INFO);
		event.setData(entity);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * 发送播放退出时的状态信息
	 * 
	 * @param entity
	 * @param history
	 */
	public void postPlayerExitInfo(PlayerEntity entity, String history) {
		PlayerEvent event = new PlayerEvent();
		event.setEventHandleType("player_exit_info");
		event.setType(EventType.INFO);
		event.setData(entity);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * 发送暂停/播放事件
	 * 
	 * @param history
	 */
	public void postPlayerPauseOrPlay(String history) {
		PlayerEvent event = new PlayerEvent();
		event.setEventHandleType("player_pause_or_play");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * 发送显示控制UI事件
	 * 
	 * @param history
	 */
	public void postPlayerShowControllerUI(String history) {
		PlayerEvent event = new PlayerEvent();
		event.setEventHandleType("player_show_controller_ui");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * 发送请求动态查询播放器播放时间
	 * 
	 * @param history
	 */
	public void postPlayerRealPlayTime(String history) {
		PlayerEvent event = new PlayerEvent();
		event.setEventHandleType("player_query_real_play_time");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * 发送请求信号,请求播放器开始播放
	 * 
	 * @param history
	 */
	public void postPlayerStart(String history) {
		PlayerEvent event = new PlayerEvent();
		event.setEventHandleType("player_start");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * This overload adds the entity to the player_start request; the history-only version posts
	 * the same handle string with no data.
	 */
	public void postPlayerStart(PlayerEntity entity, String history) {
		PlayerEvent event = new PlayerEvent();
		event.setData(entity);
		event.setEventHandleType("player_start");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

	/**
	 * 发送请求信号,请求播放器停止播放
	 * 
	 * @param history
	 */
	public void postPlayerStop(String history) {
		PlayerEvent event = new PlayerEvent();
		event.setEventHandleType("player_stop");
		event.setType(EventType.REQUEST);
		event.setHistory(history);
		postEvent(event);
	}

}
