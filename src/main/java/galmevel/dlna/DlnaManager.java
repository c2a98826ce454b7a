/*
 * Single shared facade for DLNA playback control. Each control or query call is queued as a task
 * on a single-thread executor, and the task calls the renderer against the device currently
 * selected in DeviceManager. The outcome is wrapped in a DLNAEntity and posted through
 * DLNAEventDispacher with a per-action type string, so callers get results as events, not return
 * values. Position queries use their own single-thread executor and so do not wait behind queued
 * commands. getDevices and selectDevice run directly on the caller's thread, and start/stopService
 * launch or end the Android DLNAService.
 */
package galmevel.dlna;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import galmevel.base.NewChannel;
import galmevel.dlna.DeviceManager;
import galmevel.dlna.DlnaRendererImpl;
import galmevel.dlna.renderer.DlnaRenderer;
import galmevel.dlna.service.DLNAService;
import galmevel.entity.DLNAEntity;
import galmevel.eventbus.dispacher.DLNAEventDispacher;
import galmevel.eventbus.event.GalmevelEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cybergarage.upnp.Device;

/**
 * 操作DLNA的底层抽象接口类
 * 
 * 
 */
public class DlnaManager {

	/**
	 * Also prefixes each event's source string, for example "DlnaManagerplay".
	 */
	static final String TAG = DlnaManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static DlnaManager instance = null;

	/**
	 * Performs the actual device calls. Every task reads the selected device when it runs, not
	 * when it is queued.
	 */
	DlnaRenderer renderer = new DlnaRendererImpl();

	DeviceManager deviceManager = DeviceManager.getInstance();

	/**
	 * Holds the context passed to the first getInstance call.
	 */
	private Context context;

	DLNAEventDispacher eventDispatcher = DLNAEventDispacher.getInstance();

	private DlnaManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is stored. Later calls return the existing instance and ignore
	 * their argument.
	 */
	public static DlnaManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DlnaManager.class) {
				if (instance == null) {
					instance = new DlnaManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 开启DLNA服务
	 * 
	 */
	public void startService() {
		// The intent is built with the application context but started through the stored context.
		Intent intent = new Intent(context.getApplicationContext(),
				DLNAService.class);
		context.startService(intent);
	}

	/**
	 * 关闭DLNA服务
	 * 
	 */
	public void stopService() {
		Intent intent = new Intent(context.getApplicationContext(),
				DLNAService.class);
		context.stopService(intent);
	}
	
	
	/**
	 * 获取当前局域网内所有可用的DLNA设备
	 */
	public void getDevices(){
		// Runs synchronously, unlike the control methods. The list is delivered as a RESPONSE
		// event, not returned.
		List<Device> devices = deviceManager.getDevices();
		DLNAEntity entity = new DLNAEntity();
		entity.setDevices(devices);
		eventDispatcher.postObtainDLNADevices(entity, GalmevelEvent.EventType.RESPONSE, TAG +"getDLNADevices");
	}
	
	/**
	 * 设置当前的Device
	 */
	public void selectDevice(Device device) {
		// Tasks that are queued but not yet run will use the device chosen here, because they look
		// up the selection only when they execute.
		deviceManager.setSelectedDevice(device);
	}

	/**
	 * 播放
	 */
	public synchronized void play(final NewChannel channel) {
		// The renderer call runs on the command thread, after the commands asked before it, so the
		// renderer gets them in call order. The play URL is read on that thread.
		commands.execute(new Runnable() {

			@Override
			public void run() {
				boolean setUrlSuccess = renderer.play(
						deviceManager.getSelectedDevice(),
						channel.getRealPlayUrl());
				
				// The play result carries the channel and whether the renderer accepted the URL,
				// and is posted with type "dlna_play".
				DLNAEntity entity = new DLNAEntity();
				entity.setResItem(channel);
				entity.setPlaySuccess(setUrlSuccess);
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_play", TAG+"play");

			}
		});
	}

	/**
	 * 暂停
	 * 
	 */
	public synchronized void pause() {
		// synchronized covers only the enqueue. The renderer call happens later on the command
		// thread.
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				boolean pauseSuccess = renderer.pause(deviceManager.getSelectedDevice());
				DLNAEntity entity = new DLNAEntity();
				entity.setPauseSuccess(pauseSuccess);
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_pause", TAG+"pause");
				
			}
		});
	}

	/**
	 * 停止
	 * 
	 */
	public synchronized void stop() {
		commands.execute(new Runnable() {

			@Override
			public void run() {
				boolean stopSuccess = renderer.stop(deviceManager.getSelectedDevice());
				DLNAEntity entity = new DLNAEntity();
				entity.setStopSuccess(stopSuccess);
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_stop", TAG+"stop");
			}
		});
	}

	/**
	 * 继续播放
	 * 
	 */
	public synchronized void resume(final String pos) {
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				// pos is passed to the renderer unchanged, as a string.
				boolean resumeSuccess = renderer.resume(deviceManager.getSelectedDevice(), pos);
				DLNAEntity entity = new DLNAEntity();
				entity.setResumeSuccess(resumeSuccess);
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_resume", TAG+"resume");
			}
		});
	}
	
	/**
	 * 设置播放的位置
	 */
	public synchronized void seek(final String target) {
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				// target is passed through as the same kind of position string as pos in resume.
				boolean seekToSuccess = renderer.seek(deviceManager.getSelectedDevice(), target);
				DLNAEntity entity = new DLNAEntity();
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				entity.setSeekSuccess(seekToSuccess);
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_seek_to", TAG+"seek");
			}
		});
	}

	/**
	 * 设置静音
	 */
	public synchronized void setMute(final String desiredMute) {
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				// desiredMute is a string, not a boolean, and goes to the renderer unchanged.
				boolean setMuteSuccess = renderer.setMute(deviceManager.getSelectedDevice(), desiredMute);
				DLNAEntity entity = new DLNAEntity();
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				entity.setSetMuteSuccess(setMuteSuccess);
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_set_mute", TAG+"setMute");
			}
		});
	}

	/**
	 * 设置系统音量
	 */
	public void setVoice(final int desiredVolume) {
		// Not synchronized, unlike its neighbours. Ordering still comes from the single command
		// thread, since executor submission handles concurrent callers.
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				boolean setVoiceSuccess = renderer.setVolume(deviceManager.getSelectedDevice(), desiredVolume);
				DLNAEntity entity = new DLNAEntity();
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				entity.setSetVoiceSuccess(setVoiceSuccess);
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_set_voice", TAG+"setVoice");
			}
		});
	}

	/**
	 * 获得当前播放的状态
	 * 
	 */
	public void getTransportState() {
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				// The state arrives as the renderer's raw string and is posted even when it is
				// null.
				String transportState = renderer.getTransportState(deviceManager.getSelectedDevice());
				DLNAEntity entity = new DLNAEntity();
				entity.setTransportState(transportState);
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_transportstate", TAG+"getTransportState");
			}
		});
	}

	/**
	 * 获取系统音量的最小值
	 * 
	 */
	public synchronized void getMinVolume() {
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				// The volume is posted as returned, with no range check against getMaxVolume.
				int volume = renderer.getMinVolume(deviceManager.getSelectedDevice()); 
				DLNAEntity entity = new DLNAEntity();
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				entity.setMinVolumeValue(volume);
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_get_min_voice", TAG+"getMinVolumeValue");
			}
			
		});
	}

	/**
	 * 获取系统音量的最大值
	 */
	public synchronized void getMaxVolume() {
		commands.execute(new Runnable() {
			public void run() {
				int volume = renderer.getMaxVolume(deviceManager.getSelectedDevice());
				DLNAEntity entity = new DLNAEntity();
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				entity.setMaxVolumeValue(volume);
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_get_max_voice", TAG+"getMaxVolumeValue");
			}
		});
	}

	// 命令在单线程池中依次执行
	private ExecutorService commands = Executors.newSingleThreadExecutor();

	// 位置信息的查询在单线程池中依次执行
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * One Runnable instance is reused for every poll. A null result posts nothing, so listeners
	 * see no event for a failed query.
	 */
	private Runnable positionInfoTask = new Runnable() {
		@Override
		public void run() {
			String positionInfo = renderer.getPositionInfo(deviceManager.getSelectedDevice());
			if (positionInfo != null) {
				Log.i(TAG, positionInfo);
				DLNAEntity entity = new DLNAEntity();
				entity.setPositionInfo(positionInfo);
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_get_position_info", TAG+"getPositionInfo");
			}
		}
	};
	
	/**
	 * 获得视频时间
	 * 
	 */
	public synchronized void getPositionInfo() {
		// Each call queues another run, so rapid calls produce queued repeated queries rather than
		// being merged.
		executor.execute(positionInfoTask);
	}
	
	/**
	 * 获得视频时间比例
	 */
	public synchronized void getMediaDuration() {
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				String mediaDuration = renderer.getMediaDuration(deviceManager.getSelectedDevice());
				DLNAEntity entity = new DLNAEntity();
				// A null duration produces no event, and the entity built above is dropped.
				if (mediaDuration != null) {
					Log.i(TAG, mediaDuration);
					entity.setSelectedDevice(deviceManager.getSelectedDevice());
					entity.setMediaTimeLenth(mediaDuration);
					eventDispatcher.postUpdateDLNAInfo(entity, "dlna_get_media_duration", TAG+"getMediaDuration");
				}
			}
		});
	}
	
	/**
	 * 获得静音状态
	 */
	public synchronized void getMute() {
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				// The mute state is reported as a string, matching the string setMute takes.
				String isMute = renderer.getMute(deviceManager.getSelectedDevice());
				DLNAEntity entity = new DLNAEntity();
				entity.setIsMute(isMute);
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_get_mute", TAG+"getMute");
			}
		});
	}
	
	/**
	 * 获得当前音量
	 */
	public synchronized void getCurrentVoice() {
		commands.execute(new Runnable() {
			
			@Override
			public void run() {
				// This volume is read fresh on each call, and nothing is cached between calls.
				int currentVolume = renderer.getCurrentVolume(deviceManager.getSelectedDevice());
				DLNAEntity entity = new DLNAEntity();
				entity.setSelectedDevice(deviceManager.getSelectedDevice());
				entity.setCurrentVoiceValue(currentVolume);
				eventDispatcher.postUpdateDLNAInfo(entity, "dlna_get_current_voice", TAG+"getCurrentVoice");
			}
		});
	}

}
