/*
 * Describes a DLNA control message on the event bus: device discovery and selection, playback
 * commands, seeking, and volume and mute queries are each named by a string constant, and a
 * DLNAEntity carries the payload. It also offers a constructor that passes a Context up to
 * GalmevelEvent, which holds it only softly.
 */
package galmevel.eventbus.event;

import android.content.Context;

import galmevel.entity.DLNAEntity;

/**
 * DLNA 相关事件
 * 
 */
public class DLNAEvent extends GalmevelEvent {
	
	/**
	 * 向服务请求获取设备列表
	 */
	public static final String DLNA_GET_DEVICES = "dlna_get_devices";
	
	/**
	 * 向服务请求获取当选中的设备信息
	 */
	public static final String DLNA_GET_SELECTED_DEVICE  = "dlna_get_selected_device";
	
	/**
	 * 选中的某个设备
	 */
	public static final String DLNA_SET_SELECTED_DEVICE = "dlna_set_selected_device";
	
	/**
	 * 有设备被加入设备列表
	 */
	public static final String DLNA_DEVICE_IS_ADDED = "dlna_device_is_added";
	
	/**
	 * 播放一段视频播放或设置播放地址
	 */
	public static final String DLNA_PLAY = "dlna_play";
	
	/**
	 * 暂停当前正在播放的视频
	 */
	public static final String DLNA_PAUSE = "dlna_pause";
	
	/**
	 * 恢复暂停的视频播放
	 */
	public static final String DLNA_REUME = "dlna_resume";
	
	/**
	 * 停止播放 视频
	 */
	public static final String DLNA_STOP = "dlna_stop";
	
	/**
	 * 定位到某个位置
	 */
	public static final String DLNA_SEEK_TO = "dlna_seek_to";
	
	/**
	 * 开启 DLNA 服务
	 */
	public static final String DLNA_START_DLNASERVICE = "dlna_start_dlnaservice";
	
	/**
	 * 停止 DLNA 服务
	 */
	public static final String DLNA_STOP_DLNASERVICE = "dlna_stop_dlnaservice";
	
	/**
	 * 获取 当前视频播放状态
	 */
	public static final String DLNA_GET_TRANSPORTSTATE = "dlna_transportstate";
	
	/**
	 * 获取 媒体时间长
	 */
	public static final String DLNA_GET_MEDIA_DURATION = "dlna_get_media_duration";
	
	/**
	 * 获取 当前播放的位置
	 */
	public static final String DLNA_GET_POSITION_INFO = "dlna_get_position_info";
	
	/**
	 * 获取最小的音量声
	 */
	public static final String DLNA_GET_MIN_VOICE = "dlna_get_min_voice";
	
	/**
	 * 获取最大的音量值
	 */
	public static final String DLNA_GET_MAX_VOICE = "dlna_get_max_voice";
	
	/**
	 * 获取当前的音量值
	 */
	public static final String DLNA_GET_CURRENT_VOICE = "dlna_get_current_voice";
	
	/**
	 * 获取当前是否处于静音状态
	 */
	public static final String DLNA_GET_MUTE = "dlna_get_mute";
	
	/**
	 * 设置音量值
	 */
	public static final String DLNA_SET_VOICE = "dlna_set_voice";
	
	/**
	 * 设置是否静音
	 */
	public static final String DLNA_SET_MUTE = "dlna_set_mute";

	/**
	 * The single payload slot for every DLNA action; it stays null until setData runs, so readers
	 * must allow for a missing value.
	 */
	private DLNAEntity data;
	
	/**
	 * 构造函数
	 * 
	 */
	public DLNAEvent() {}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public DLNAEvent(Context context) {
		// Hands the context to the base class, which wraps it in a SoftReference; the no-argument
		// constructor leaves it unset, so getContext then yields null.
		super(context);
	}
	
	/**
	 * 获取事件保存的数据
	 * 
	 * @return
	 */
	public DLNAEntity getData() {
		return data;
	}
	
	/**
	 * 设置携带给事件订阅的数据
	 * 
	 * @param data
	 */
	public void setData(DLNAEntity data) {
		// Replaces any earlier payload; there is one slot, so the same event cannot hold two
		// entities at once.
		this.data = data;
	}
}
