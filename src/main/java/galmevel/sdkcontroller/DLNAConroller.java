/*
 * Lets callers drive a DLNA render device (find devices, choose one, play, pause, seek, set volume
 * or mute) by posting request events through DLNAEventDispacher, and hands the results back to
 * them. Each result arrives as a DLNAEvent on the EventBus at onEventMainThread, which reads the
 * event's handler type string and passes one field of the attached DLNAEntity to the listener
 * stored for that kind of result. init must be called first: it creates the single instance, sets
 * up DLNAEventReceiver and registers on the bus. release undoes those steps so that a later init
 * starts over.
 */
package galmevel.sdkcontroller;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.util.Log;

import galmevel.base.NewChannel;
import galmevel.entity.DLNAEntity;
import galmevel.eventbus.dispacher.DLNAEventDispacher;
import galmevel.eventbus.event.DLNAEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.receiver.DLNAEventReceiver;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetCurrentVoiceListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetDeviceListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetMediaDurationListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetMuteListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnGetPostionInfoListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnMaxVoiceListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnMinVoiceListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnPauseListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnPlayListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnResumeListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnSeekListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnSetMuteListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnSetVoiceListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnStopListener;

import org.cybergarage.upnp.Device;

/**
 * 
 * @ClassName: DLNAConroller
 * @Description:负责监听DLNAEventDispacher发布的事件
 */
public class DLNAConroller {
	/**
	 * Prefix for most request source strings; getSimpleName gives "DLNAConroller", so pause()
	 * sends "DLNAConroller:pause".
	 */
	private static final String tag = DLNAConroller.class.getSimpleName();
	/**
	 * Static, so it keeps the application context after release() clears the instance.
	 */
	private static Context appContext;
	private static DLNAConroller instance;

	/**
	 * Every outgoing request goes through this dispatcher; no request calls a device directly.
	 */
	private static DLNAEventDispacher eventDispacher = DLNAEventDispacher.getInstance();

	/**
	 * Each response kind has one listener slot, so a second setter call replaces the earlier
	 * listener and does not add to it.
	 */
	private OnGetDeviceListener deviceListener;
	private OnPlayListener playListener;
	private OnPauseListener pauseListener;
	private OnStopListener stopListener;
	private OnResumeListener resumeListener;
	private OnSetMuteListener setMuteListener;
	private OnSeekListener seekListener;
	private OnSetVoiceListener setVoiceListener;
	private OnGetMediaDurationListener mediaDurationListener;
	private OnGetMuteListener getMuteListener;
	private OnMaxVoiceListener maxVoiceListener;
	private OnMinVoiceListener minVoiceListener;
	private OnGetCurrentVoiceListener currentVoiceListener;
	private OnGetPostionInfoListener positionInfoListener;

	/**
	 * The shared default bus that delivers the DLNAEvent responses handled by onEventMainThread.
	 */
	private static EventBus eventBus = EventBus.getDefault();

	private DLNAConroller(Context context) {
		// Keeps the application context rather than the context passed in, because the field is
		// static and outlives this object.
		appContext = context.getApplicationContext();
	}

	/**
	 * Only the first call, or the first call after release(), builds the instance; later calls
	 * return it and ignore their context argument.
	 */
	public static DLNAConroller init(Context context) {
		if (instance == null) {
			synchronized (DLNAConroller.class) {
				if (instance == null) {
					instance = new DLNAConroller(context);
					// The receiver is obtained with appContext, which the constructor has just
					// set, so this line must stay after the constructor call.
					DLNAEventReceiver.getInstance(appContext);
					// Without this registration no DLNAEvent reaches onEventMainThread and no
					// listener is ever called.
					eventBus.register(instance);
				}
			}
		}
		return instance;
	}

	/**
	 * Nulls the thirteen playback and volume listeners but leaves deviceListener in place;
	 * unRegistGetDeviceListener clears that one.
	 */
	public void clearStateListener() {
		mediaDurationListener = null;
		currentVoiceListener = null;
		getMuteListener = null;
		positionInfoListener = null;
		maxVoiceListener = null;
		minVoiceListener = null;
		pauseListener = null;
		playListener = null;
		resumeListener = null;
		seekListener = null;
		setMuteListener = null;
		setVoiceListener = null;
		stopListener = null;
	}

	/**
	 * 
	 * @Title: getMaxVoiceValue
	 * @Description:获取输出设备的最大音量值
	 */
	public void getMaxVoiceValue() {
		// Posts the request only; the value comes back later as a "dlna_get_max_voice" response
		// and goes to maxVoiceListener, and nothing is delivered if that listener is not set by
		// then.
		eventDispacher.postMaxVolumeValue(tag + ":getMaxVolumeValue");
	}

	/**
	 * 
	 * @Title: getMediaDuration
	 * @Description:获取媒体资源时长
	 */
	public void getMediaDuration() {
		eventDispacher.postGetMediaDuration(tag + ":getMediaDuration");
	}

	/**
	 * 
	 * @Title: getMinVoiceValue
	 * @Description:获取输出设备的最小音量值
	 */
	public void getMinVoiceValue() {
		eventDispacher.postMinVolumeValue(tag + ":getMinVolumeValue");
	}

	/**
	 * 
	 * @Title: getMute
	 * @Description:获取静音状态
	 */
	public void getMute() {
		eventDispacher.postGetMute(tag + ":getMute");
	}

	/**
	 * 
	 * @Title: getPositionInfo
	 * @Description:获取设备当前媒体资源播放进度
	 */

	public void getPositionInfo() {
		eventDispacher.postGetPositionInfo(tag + ":getPositionInfo");
	}

	/**
	 * 
	 * @Title: getRenderDevices
	 * @Description:获取所有可用渲染设备
	 */
	public void getRenderDevices() {

		DLNAEntity entity = new DLNAEntity();
		// Differs from the other requests: it passes an empty entity, marks the event REQUEST and
		// gives a null source instead of a tag string.
		eventDispacher.postObtainDLNADevices(entity, EventType.REQUEST, null);

	}

	/**
	 * 
	 * @Title: getVoice
	 * @Description:获取设备当前系统的音量值
	 */
	public void getVoice() {

		eventDispacher.postCurrentVolume(tag + ":getCurrentVolume");
	}

	/**
	 * Runs for every DLNAEvent posted on the bus, on the main thread as the EventBus method name
	 * asks, so listener callbacks may touch the UI.
	 */
	public void onEventMainThread(DLNAEvent event) {
		// Only RESPONSE events are handled; other event types, and response handler types not
		// matched below, are dropped silently.
		if (event.getType() == EventType.RESPONSE) {
			// Example: a "dlna_get_devices" response calls deviceListener.devices with the
			// entity's device list, and a "dlna_pause" response calls pauseListener.OnPause with
			// isPauseSuccess().
			if (event.getEventHandleType().equals("dlna_get_devices")) {// 获取渲染设备
				DLNAEntity entity = event.getData();
				// When no listener is set the response is logged and dropped, not queued, so a
				// listener set afterwards will not get it.
				if (deviceListener == null) {
					Log.e(tag, "OnGetDeviceListener is null, DLNAConroller need to set OnGetDeviceListener");
					return;
				}
				deviceListener.devices(entity.getDevices());
			} else if (event.getEventHandleType().equals("dlna_play")) {// 开始
																		// 播放
				DLNAEntity entity = event.getData();
				if (playListener == null) {
					Log.e(tag, "OnPlayListener is null, DLNAConroller need to set OnPlayListener");
					return;
				}
				playListener.OnPlay(entity.isPlaySuccess());
			} else if (event.getEventHandleType().equals("dlna_pause")) { // 暂停
				DLNAEntity entity = event.getData();
				if (pauseListener == null) {
					Log.e(tag, "OnPauseListener is null, DLNAConroller need to set OnPauseListener");
					return;
				}
				pauseListener.OnPause(entity.isPauseSuccess());
			} else if (event.getEventHandleType().equals("dlna_stop")) { // 停止
				DLNAEntity entity = event.getData();
				if (stopListener == null) {
					Log.e(tag, "OnStopListener is null, DLNAConroller need to set OnStopListener");
					return;
				}
				stopListener.onStop(entity.isStopSuccess());
			} else if (event.getEventHandleType().equals("dlna_resume")) {
				DLNAEntity entity = event.getData();
				if (resumeListener == null) {
					Log.e(tag, "OnResumeListener is null, DLNAConroller need to set OnResumeListener");
					return;
				}
				resumeListener.onResume(entity.isResumeSuccess());
			} else if (event.getEventHandleType().equals("dlna_set_mute")) {
				DLNAEntity entity = event.getData();
				if (setMuteListener == null) {
					Log.e(tag, "OnSetMuteListener is null, DLNAConroller need to set OnSetMuteListener");
					return;
				}
				setMuteListener.onSetMute(entity.isSetMuteSuccess());
			} else if (event.getEventHandleType().equals("dlna_seek_to")) {
				DLNAEntity entity = event.getData();
				if (seekListener == null) {
					Log.e(tag, "OnSeekListener is null, DLNAConroller need to set OnSeekListener");
					return;
				}
				seekListener.onSeek(entity.isSeekSuccess());
			} else if (event.getEventHandleType().equals("dlna_set_voice")) {
				DLNAEntity entity = event.getData();
				if (setVoiceListener == null) {
					Log.e(tag, "OnSetVoiceListener is null, DLNAConroller need to set OnSetVoiceListener");
					return;
				}
				setVoiceListener.onSetVoice(entity.isSetVoiceSuccess());
			} else if (event.getEventHandleType().equals("dlna_get_media_duration")) {
				DLNAEntity entity = event.getData();
				if (mediaDurationListener == null) {
					Log.e(tag, "OnGetMediaDurationListener is null, DLNAConroller need to set OnGetMediaDurationListener");
					return;
				}
				mediaDurationListener.mediaDuration(entity.getMediaTimeLenth());
			} else if (event.getEventHandleType().equals("dlna_get_max_voice")) {
				DLNAEntity entity = event.getData();
				if (maxVoiceListener == null) {
					Log.e(tag, "OnMaxVoiceListener is null, DLNAConroller need to set OnMaxVoiceListener");
					return;
				}
				maxVoiceListener.maxVoice(entity.getMaxVolumeValue());
			} else if (event.getEventHandleType().equals("dlna_get_min_voice")) {
				DLNAEntity entity = event.getData();
				if (minVoiceListener == null) {
					Log.e(tag, "OnMinVoiceListener is null, DLNAConroller need to set OnMinVoiceListener");
					return;
				}
				minVoiceListener.minVoice(entity.getMinVolumeValue());
			} else if (event.getEventHandleType().equals("dlna_get_mute")) {
				DLNAEntity entity = event.getData();
				if (getMuteListener == null) {
					Log.e(tag, "OnGetMuteListener is null, DLNAConroller need to set OnGetMuteListener");
					return;
				}
				// Passes on whatever getIsMute holds; setMute writes that same entity field, and
				// it is a String.
				getMuteListener.mute(entity.getIsMute());
			} else if (event.getEventHandleType().equals("dlna_get_current_voice")) {
				DLNAEntity entity = event.getData();
				if (currentVoiceListener == null) {
					Log.e(tag, "OnGetCurrentVoiceListener is null, DLNAConroller need to set OnGetCurrentVoiceListener");
					return;
				}
				currentVoiceListener.currentVoice(entity.getCurrentVoiceValue());
			} else if (event.getEventHandleType().equals("dlna_get_position_info")) {
				DLNAEntity entity = event.getData();
				if (positionInfoListener == null) {
					Log.e(tag, "OnGetPostionInfoListener is null, DLNAConroller need to set OnGetPostionInfoListener");
					return;
				}
				positionInfoListener.positionInfo(entity.getPositionInfo());
			}

		}

	}

	/**
	 * 
	 * @Title: pause
	 * @Description:暂停
	 */
	public void pause() {

		eventDispacher.postPause(tag + ":pause");
	}

	/**
	 * Wraps the channel in a new entity; the result comes back as a "dlna_play" response to
	 * playListener as a success flag.
	 */
	public void play(NewChannel channelItem) {
		DLNAEntity entity = new DLNAEntity();
		entity.setResItem(channelItem);
		eventDispacher.postPlay(entity, tag + ":play");
	}

	/**
	 * Unregisters from the bus and releases the receiver before clearing the instance, so that
	 * init can register a new instance later.
	 */
	public void release() {

		if (eventBus.isRegistered(instance)) {
			eventBus.unregister(instance);
		}
		DLNAEventReceiver.getInstance(appContext).release();
		// Only the static reference is cleared; listeners stay on this object, and appContext is
		// kept.
		instance = null;
	}

	/**
	 * 
	 * @Title: resume
	 * @Description:继续播放
	 * @param currentProgress
	 *            暂停时的进度
	 */

	public void resume(String currentProgress) {
		DLNAEntity entity = new DLNAEntity();
		// The pause position string is passed on as given; it is not parsed or checked here.
		entity.setPausePosition(currentProgress);
		eventDispacher.postResume(entity, tag + ":resume");
	}

	/**
	 * 
	 * @Title: seekTo
	 * @Description:跳转至某个时间戳播放
	 * @param seekTime
	 *            跳转至的时间
	 */
	public void seekTo(String seekTime) {
		DLNAEntity entity = new DLNAEntity();
		// The seek time, like the pause position, stays a String; the result returns as
		// "dlna_seek_to" to seekListener.
		entity.setSeekingPosition(seekTime);
		eventDispacher.postSeekTo(entity, tag + ":seekTo");
	}

	public void selectDevice(Device device) {
		DLNAEntity entity = new DLNAEntity();
		// Sends the chosen device, taken for example from a device list returned to
		// OnGetDeviceListener, to the dispatcher for the later playback requests.
		entity.setSelectedDevice(device);
		eventDispacher.postSetSelectedDLNADevice(entity, tag + ":setSelectedDevice");
	}

	/**
	 * 
	 * @Title: setGetDeviceListener
	 * @Description:注册扫描设备监听器
	 * @param listener
	 */

	public void setGetDeviceListener(OnGetDeviceListener listener) {
		// Nulling is done by unRegistGetDeviceListener, since clearStateListener leaves this slot
		// alone.
		deviceListener = listener;
	}

	/**
	 * 
	 * @Title: setGetMediaDurationListener
	 * @Description:注册获取媒体资源时长监听器
	 */
	public void setGetMediaDurationListener(OnGetMediaDurationListener mediaDuration) {
		this.mediaDurationListener = mediaDuration;
	}

	public void setMute(String mute) {
		DLNAEntity entity = new DLNAEntity();
		// Mute is sent as a String set on the entity's isMute field; the result returns to
		// setMuteListener.
		entity.setIsMute(mute);
		eventDispacher.postSetMute(entity, tag + ":setMute");
	}

	/**
	 * 
	 * @Title: setOnGetCurrentVoiceListener
	 * @Description:注册获取系统当前音量值监听器
	 */

	public void setOnGetCurrentVoiceListener(OnGetCurrentVoiceListener currentVoice) {
		this.currentVoiceListener = currentVoice;
	}

	/**
	 * 
	 * @Title: setOnGetMuteListener
	 * @Description:注册获取静音状态监听器
	 */

	public void setOnGetMuteListener(OnGetMuteListener mute) {
		this.getMuteListener = mute;
	}

	/**
	 * 
	 * @Title: setOnGetPostionInfoListener
	 * @Description:注册获取设备当前媒体资源播放进度监听器
	 */

	public void setOnGetPostionInfoListener(OnGetPostionInfoListener positionInfo) {
		this.positionInfoListener = positionInfo;
	}

	/**
	 * 
	 * @Title: setOnMaxVoiceListener
	 * @Description:注册获取输出设备的最大音量值监听器
	 * @param maxVoice
	 */

	public void setOnMaxVoiceListener(OnMaxVoiceListener maxVoice) {
		this.maxVoiceListener = maxVoice;
	}

	/**
	 * 
	 * @Title: setOnMinVoiceListener
	 * @Description:注册获取输出设备的最小音量值监听器
	 */

	public void setOnMinVoiceListener(OnMinVoiceListener minVoice) {
		this.minVoiceListener = minVoice;
	}

	/**
	 * 
	 * @Title: setOnPauseListener
	 * @Description:注册暂停监听器
	 * @param listener
	 */
	public void setOnPauseListener(OnPauseListener listener) {
		this.pauseListener = listener;
	}

	/**
	 * 
	 * @Title: setOnPlayListener
	 * @Description:注册开始播放监听器
	 * @param listener
	 */
	public void setOnPlayListener(OnPlayListener listener) {
		this.playListener = listener;
	}

	/**
	 * 
	 * @Title: setOnResumeListener
	 * @Description:注册继续播放监听器
	 */

	public void setOnResumeListener(OnResumeListener onResumeListener) {
		this.resumeListener = onResumeListener;
	}

	/**
	 * 
	 * @Title: setOnSeekListener
	 * @Description:注册跳转播放监听器
	 */

	public void setOnSeekListener(OnSeekListener seekListener) {
		this.seekListener = seekListener;
	}

	/**
	 * 
	 * @Title: setOnSetMuteListener
	 * @Description:注册静音监听器
	 * @param isMute
	 */
	public void setOnSetMuteListener(OnSetMuteListener isMute) {
		this.setMuteListener = isMute;
	}

	/**
	 * 
	 * @Title: setOnSetVoiceListener
	 * @Description:注册设置系统当前音量监听器
	 */

	public void setOnSetVoiceListener(OnSetVoiceListener setVoiceListener) {
		this.setVoiceListener = setVoiceListener;
	}

	/**
	 * 
	 * @Title: setOnStopListener
	 * @Description:注册停止监听器
	 */

	public void setOnStopListener(OnStopListener stopListener) {
		this.stopListener = stopListener;
	}

	/**
	 * 
	 * @Title: setVoice
	 * @Description:设置系统音量大小
	 * @param voiceValue
	 *            音量大小
	 */

	public void setVoice(int voiceValue) {
		DLNAEntity entity = new DLNAEntity();
		// The new volume goes into the entity's current voice field, the field that
		// "dlna_get_current_voice" responses are read from.
		entity.setCurrentVoiceValue(voiceValue);
		eventDispacher.postSetVoice(entity, tag + ":setVoice");
	}

	public void startDLNAService() {

		// Unlike the other requests, the source string here and in stopDLNAService carries no tag
		// prefix.
		eventDispacher.postStartDLNAService("startDLNAService");
	}

	/**
	 * 
	 * @Title: stop
	 * @Description:停止
	 */

	public void stop() {

		eventDispacher.postStop(tag + ":stop");
	}

	public void stopDLNAService() {
		eventDispacher.postStopDLNAService("stopDLNAService");
	}

	/**
	 * 
	 * @Title: unRegistGetDeviceListener
	 * @Description:取消注册扫描设备监听器
	 */

	public void unRegistGetDeviceListener() {
		// Responses to getRenderDevices that arrive after this call are logged and dropped.
		deviceListener = null;
	}

}
