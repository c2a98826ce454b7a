/*
 * Carries player commands and notices over the event bus, such as start, stop, pause toggling,
 * current-channel and play-time queries, start and exit notices, controller UI and mode changes,
 * with a PlayerEntity as payload and an optional Context through GalmevelEvent.
 */
package galmevel.eventbus.event;

import android.content.Context;

import galmevel.entity.PlayerEntity;

public class PlayerEvent extends GalmevelEvent {
	
	/**
	 * 开始发送的事件
	 */
	public static final String PLAYER_START = "player_start";
	
	/**
	 * 关闭发送的事件
	 */
	public static final String PLAYER_STOP = "player_stop";
	
	/**
	 * 暂停或继续播放的事件
	 */
	public static final String PLAYER_PAUSE_OR_PLAY = "player_pause_or_play";
	
	/**
	 * 询问当前的播放信息
	 */
	public static final String PLAYER_CURRENT_CHANNEL_INFO = "player_current_channel_info";
	
	/**
	 * 发布的播放器退出的信息
	 */
	public static final String PLAYER_EXIT_INFO = "player_exit_info";
	
	/**
	 * 显示播放器的控制 UI
	 */
	public static final String PLAYER_SHOW_CONTROLLER_UI = "player_show_controller_ui";
	
	/**
	 * 询问当前的播放时间
	 */
	public static final String PLAYER_QUERY_REAL_PLAY_TIME = "player_query_real_play_time";
	
	/**
	 * 发布开始播放的信息
	 */
	public static final String PLAYER_START_INFO = "player_start_info";
	
	/**
	 * 用户选择打开播放器时的过程
	 */
	public static final String PLAYER_OPEN_UI = "open_player_ui";
	
	/**
	 * 播放模式改变
	 */
	public static final String PLAYER_MODE_CHANGE = "player_mode_change";

	private PlayerEntity data;
	
	/**
	 * 无参构造函数
	 * 
	 */
	public PlayerEvent() {}
	
	/**
	 * 传递Context 构造函数
	 * @param context
	 */
	public PlayerEvent(Context context) {
		// Passes the context to the base class, which keeps only a SoftReference, so it may be
		// gone by the time a subscriber calls getContext.
		super(context);
	}
	
	/**
	 * 获取事件保存的数据
	 * 
	 * @return
	 */
	public PlayerEntity getData() {
		return data;
	}
	
	/**
	 * 设置携带给事件订阅的数据
	 * 
	 * @param data
	 */
	public void setData(PlayerEntity data) {
		this.data = data;
	}
}
