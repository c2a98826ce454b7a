/*
 * Builds DLNAEvent messages that drive screen casting and posts them on the default EventBus
 * through a lazily created singleton. The messages cover service start and stop, device discovery
 * and selection, playback, seeking, mute, volume and progress queries. Most methods fix both the
 * handle-type string and the REQUEST type, and they store the caller's id as history. Commands
 * such as play, resume, seek, mute, volume and device selection also attach a DLNAEntity. Two
 * methods let the caller steer routing: postObtainDLNADevices takes the event type, and
 * postUpdateDLNAInfo takes the handle type and always posts RESPONSE.
 */
package galmevel.eventbus.dispacher;

import galmevel.entity.DLNAEntity;
import galmevel.eventbus.event.DLNAEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;

public class DLNAEventDispacher extends AbstractEventDispacher {

	private static DLNAEventDispacher instance;
	private final static String tag2 = DLNAEventDispacher.class.getSimpleName();

	private DLNAEventDispacher() {
	}

	/*******
	 * 获取一个实例
	 * 
	 * @return
	 */
	public static DLNAEventDispacher getInstance() {
		// The outer null test avoids taking the lock on every call, and the inner one stops two
		// threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (DLNAEventDispacher.class) {
				if (instance == null) {
					instance = new DLNAEventDispacher();
				}
			}
		}
		return instance;
	}

	/*********
	 * 发送投屏服务启动事件。
	 * 
	 * @param destination
	 *            当前事件的来源地址。
	 */
	public void postStartDLNAService(String destination) {
		DLNAEvent event = new DLNAEvent();
		// Starting and stopping the casting service send no data; the two differ only in the
		// handle-type string.
		event.setEventHandleType("dlna_start_dlnaservice");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/**********
	 * 发送关闭投屏服务事件
	 * 
	 * @param destination
	 */
	public void postStopDLNAService(String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_stop_dlnaservice");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 获取投屏设备的事件。
	 * 
	 * @param dlnaEntity
	 *            投屏设备的信息
	 * @param eventType
	 *            事件类型
	 * @param eventHistory
	 *            事件来源地址
	 */
	public void postObtainDLNADevices(DLNAEntity dlnaEntity,
			EventType eventType, String eventHistory) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_get_devices");
		// The caller chooses REQUEST or RESPONSE, so one method covers both asking for devices and
		// reporting them, always under the same handle type.
		event.setType(eventType);
		event.setHistory(eventHistory);
		event.setData(dlnaEntity);
		super.postEvent(event);
	}

	/*********
	 * 设置某个投屏设备为当前选中的设备
	 * 
	 * @param entity
	 *            投屏设备信息
	 * @param destination
	 *            投屏服务的bindID
	 */
	public void postSetSelectedDLNADevice(DLNAEntity entity, String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_set_selected_device");
		event.setData(entity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/******
	 * 查询设备是否已经被添加
	 * 
	 * @param destination
	 *            投屏服务的bindID
	 */
	public void postDeviceIsAdded(String destination) {
		DLNAEvent event = new DLNAEvent();
		// Fields are set in a different order than in the other methods. This has no effect,
		// because the event is posted only after all three are set.
		event.setHistory(destination);
		event.setType(EventType.REQUEST);
		event.setEventHandleType("dlna_device_is_added");
		super.postEvent(event);
	}

	/*******
	 * 发送投屏播放事件。并附带投屏的url地址。
	 * 
	 * @param dlnaEntity
	 *            播放所需要的数据。
	 * @param destination
	 *            当前事件的来源地址。
	 */
	public void postPlay(DLNAEntity dlnaEntity, String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_play");
		event.setData(dlnaEntity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*****
	 * 暂停当前的投屏事件
	 * 
	 * @param destination
	 *            暂停事件的来源地址。
	 */
	public void postPause(String destination) {
		DLNAEvent event = new DLNAEvent();
		// Pause sends no entity while resume does, so a subscriber handling resume may read data
		// that pause never supplies.
		event.setEventHandleType("dlna_pause");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*****
	 * 继续当前的投屏事件
	 * 
	 * @param destination
	 *            继续事件的来源地址。
	 */
	public void postResume(DLNAEntity dlnaEntity, String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_resume");
		// Resume, unlike pause and stop, attaches a DLNAEntity; a null entity is not rejected here
		// and is posted as the event's data.
		event.setData(dlnaEntity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 停止当前的投屏事件
	 * 
	 * @param destination
	 *            当前事件的来源地址。
	 */
	public void postStop(String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_stop");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*************
	 * 发送一个事件，令当前投屏服务拖动进度条到指定位置。
	 * 
	 * @param dlnaEntity
	 *            数据类，包括当前进度条位置。
	 * @param destination
	 *            当前事件的来源地址。
	 */
	public void postSeekTo(DLNAEntity dlnaEntity, String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_seek_to");
		// The target position travels inside the entity, and no range check against the media
		// duration happens here.
		event.setData(dlnaEntity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*****
	 * 发送一个设置投屏状态为静音的事件
	 * 
	 * @param dlnaEntity
	 *            设置的状态。为静音
	 * @param destination
	 *            事件的来源地址
	 */
	public void postSetMute(DLNAEntity dlnaEntity, String destination) {
		DLNAEvent event = new DLNAEvent();
		// The entity carries the mute state to apply; postGetMute sends the matching query without
		// any data.
		event.setEventHandleType("dlna_set_mute");
		event.setData(dlnaEntity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*******
	 * 发送一个事件，查询当前投屏状态是否是静音
	 * 
	 * @param destination
	 *            事件来源地址。
	 */
	public void postGetMute(String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_get_mute");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*********
	 * 设置当前的投屏音量为指定音量
	 * 
	 * @param dlnaEntity
	 *            封装当前音量值的数据。
	 * @param destination
	 *            投屏事件的来源地址。
	 */
	public void postSetVoice(DLNAEntity dlnaEntity, String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_set_voice");
		event.setData(dlnaEntity);
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 发送一个事件，获取当前投屏设备的状态。
	 * 
	 * @param destination
	 *            用于区分事件的来源地址。
	 */
	public void postTransportState(String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_transportstate");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 发送一个事件，获取当前投屏设备的音量最小值。
	 * 
	 * @param destination
	 *            来源地址。
	 */
	public void postMinVolumeValue(String destination) {
		DLNAEvent event = new DLNAEvent();
		// The min, max and current volume queries differ only in handle type. None of them carries
		// data, so the handle type alone selects which value is asked for.
		event.setEventHandleType("dlna_get_min_voice");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/******
	 * 发送一个事件，获取当前投屏设备的音量最大值。
	 * 
	 * @param destination
	 *            来源地址。
	 */
	public void postMaxVolumeValue(String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_get_max_voice");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/******
	 * 发送一个事件，获取当前投屏设备的当前音量。
	 * 
	 * @param destination
	 *            来源地址。
	 */
	public void postCurrentVolume(String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_get_current_voice");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/*********
	 * 发送一个事件，获取当前投屏进度条的最大值。
	 * 
	 * @param destination
	 *            来源地址。
	 */
	public void postGetMediaDuration(String destination) {
		DLNAEvent event = new DLNAEvent();
		// Duration and position queries likewise send only the handle type and history.
		event.setEventHandleType("dlna_get_media_duration");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/********
	 * 发送一个事件，获取当前投屏进度条的当前位置。
	 * 
	 * @param destination
	 *            来源地址。
	 */
	public void postGetPositionInfo(String destination) {
		DLNAEvent event = new DLNAEvent();
		event.setEventHandleType("dlna_get_position_info");
		event.setType(EventType.REQUEST);
		event.setHistory(destination);
		super.postEvent(event);
	}

	/******
	 * 发送一个事件，将同类型事件的数据通过将要指定的事件名称，决定当前事件的首次处理类型。
	 * 
	 * @param dlnaEntity
	 *            封装当前数据的数据类封装。
	 * @param eventType
	 *            当前数据应当被当做哪种类型的数据返回处理。
	 * @param destination
	 *            来源地址。
	 */
	public void postUpdateDLNAInfo(DLNAEntity dlnaEntity, String eventType,
			String destination) {
		DLNAEvent event = new DLNAEvent();
		// The handle type comes from the caller. For example, passing "dlna_get_current_voice"
		// gives this reply the same string as the current-volume query, told apart only by
		// RESPONSE.
		event.setEventHandleType(eventType);
		event.setData(dlnaEntity);
		// The type is always RESPONSE, so this method reports results rather than issuing
		// commands, whatever handle type is passed.
		event.setType(EventType.RESPONSE);
		event.setHistory(destination);
		super.postEvent(event);
	}

}
