/*
 * Wraps player commands and player state for UI code: commands go out as bus events through
 * PlayerEventDispatcher, and player events come back on the main thread through onEventMainThread.
 * Exit and progress events fan out to the PlayerInfoListener list, and mode changes go to a single
 * PlayerModeListener. The measured play flux is held in a static field, written by onRealPlayFlux
 * or setRealPlayFlux and read by getRealFlux. init must run before the instance or the
 * info-listener list exist.
 */
package galmevel.sdkcontroller;

import de.greenrobot.event.EventBus;

import android.content.Context;

import galmevel.base.NewChannel;
import galmevel.entity.PlayerEntity;
import galmevel.eventbus.dispacher.PlayerEventDispatcher;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.PlayerEvent;
import galmevel.eventbus.receiver.PlayerEventReceiver;
import galmevel.sdkcontroller.listener.PlayerInfoListener;
import galmevel.sdkcontroller.listener.PlayerModeListener;
import galmevel.sdkcontroller.listener.PlayerRealPlayFluxListener;

import java.util.ArrayList;

/**
 * <p>播放相关控制器
 */
public class PlayerController implements PlayerRealPlayFluxListener {
	private static final String TAG = PlayerController.class.getSimpleName();
	/**
	 * Public and mutable; with the default 100, getCodeRate returns 100 * 8 = 800.
	 */
	public static double baseCodeRate = 100;

	/**
	 * All of this class's state is static, so it is shared by every caller of getInstance.
	 */
	private static PlayerController instance = null;
	/**播放模式变化时，状态接收器，比如从横屏变成竖屏，或者从竖屏变成横屏，均需通知一下*/
	private static PlayerModeListener playerModeListener;
	/**播放信息变化监听器，比如播放退出，播放进度变化，都需要通知一下*/
	private static ArrayList<PlayerInfoListener> infoListeners;
	/**真实的播放器码流*/
	private static double realPlayFlux = 0;
	
	/**
	 * <p>获取该类的实例
	 * @return 该类的实例
	 */
	public static PlayerController getInstance(){
		return instance;
	}
	
	/**
	 * <p>获取该类的实例并进行初始化
	 * @param context the context of app
	 * @return 该类的实例
	 */
	public static PlayerController init(Context context) {
		if (instance == null) {
			synchronized (PlayHistoryController.class) {
				if (instance == null) {
					instance = new PlayerController();
					PlayerEventReceiver.init(context.getApplicationContext());
					// The info-listener list is created only here, so registerPlayerInfoListener
					// and unregisterPlayerInfoListener need init to have run first.
					infoListeners = new ArrayList<PlayerInfoListener>();
				}
			}
		}
		return instance;
	}

	/**
	 * <p>该构造器不对外开放
	 */
	private PlayerController() {
		// Registration makes EventBus deliver PlayerEvent posts to onEventMainThread on the main
		// thread.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * <p>将实际播放流重置为0
	 * @see PlayerController#setRealPlayFlux
	 */
	public void clearPlayerFlux() {
		realPlayFlux = 0;
	}
	
	/**
	 * <p>返回当前正常播放的频道码流率
	 * @return 当前正常播放的频道码流率
	 */
	public double getCodeRate() {
		return baseCodeRate * 8;
	}
	
	/**
	 * <p>播放模式接收器
	 * @return 返回播放模式接收器
	 */
	public PlayerModeListener getPlayerModeListener() {
		return playerModeListener;
	}

	/**
	 * <p>返回当前播放器的真实播放码流
	 * @return 当前播放器的真实播放码流
	 * @see PlayerController#setRealPlayFlux
	 */
	public double getRealFlux() {
		return realPlayFlux;
	}
	
	/**
	 * <p>EventBus的事件监听响应函数，不需要手动调用
	 * @param event 
	 */
	public void onEventMainThread(PlayerEvent event) {
		if (event != null && event.getType() == EventType.INFO) {
			if (event.getEventHandleType().equals("player_exit_info")) {
				// Exit notifications reach listeners only for VOD items; exits of other items are
				// not forwarded.
				if (event.getData().getResItem().isVOD()) {
					if (infoListeners == null || infoListeners.size() <= 0) {
						return;
					}
					for (PlayerInfoListener listener : infoListeners) {
						listener.onPlayerExit(event.getData());
					}
				}
			}else if (event.getEventHandleType().equals("player_mode_change")) {
				if (playerModeListener != null) {
					playerModeListener.onPlayerModeChanged();
				}
			}else if (event.getEventHandleType().equals("player_current_channel_info")) {
				PlayerEntity data = event.getData();
				if (data != null && infoListeners != null) {
					for (PlayerInfoListener listener : infoListeners) {
						listener.onProgressUpdate(data);
					}
				}
			}
		}
	}
	
	/**
	 * <p>接收播放器的真实播放码流，不需要手动调用
	 */
	@Override
	public void onRealPlayFlux(double flux) {
		// Each report overwrites the previous value; getRealFlux returns the latest one, or 0
		// before any report or after clearPlayerFlux.
		realPlayFlux = flux;
	}
	
	/**
	 * <p>暂停或者恢复播放，该命令为通用命令，在点播、轮播、直播的情况下均可以调用，不受频道信息的影响
	 */
	public void pauseOrResumePlay() {
		PlayerEventDispatcher.getInstance().postPlayerPauseOrPlay(TAG);
	}

	/**
	 * <p>开始播放，该命令为通用命令，在点播、轮播、直播的情况下均可以调用，不受频道信息的影响
	 */
	public void play() {
		PlayerEventDispatcher.getInstance().postPlayerStart(TAG);
	}
	
	/**
	 * <p>查询当前播放器真实播放码流
	 */
	public void queryRealPlayFlux(){
		// Only posts a request; the measured value is not returned here but is later stored by
		// onRealPlayFlux.
		PlayerEventDispatcher.getInstance().postPlayerRealPlayTime(TAG);
	}
	
	/**
	 * <p>向播放器模块注册一个监听器，该回调接口对应的回调函数会在相关状况变化的时候被回调.
	 * 设计用于与UI模块交互，主要是应用于视频播放过程中状态的相关变化，比如播放退出，播放位置变化等等。
	 * @param listener
	 * @see PlayerController#unregisterPlayerInfoListener
	 */
	public void registerPlayerInfoListener(PlayerInfoListener listener) {
		if (listener != null) {
			// There is no contains check, so a listener added twice is called twice for every exit
			// or progress event.
			infoListeners.add(listener);
		}
	}

	
	/**
	 * <p>设定当前正在播放的点播内容的播放位置
	 * @param percentage 播放进度，该值在0-100之间
	 */
	public void seek(int percentage) {
		// The seek is sent as a start request whose entity carries the percentage, for example 50
		// for the middle of the content.
		NewChannel channel = new NewChannel(1);
		channel.setType(80);
		PlayerEntity entity = new PlayerEntity(channel);
		entity.setChannelPercentage(percentage);
		PlayerEventDispatcher.getInstance().postPlayerStart(entity, TAG);
	}
	
	/**
	 * <p>注册播放模式listener，该方法主要用于响应播放模式变化时候的接收器
	 * @param playerModeListener
	 */
	public void setPlayerModeListener(PlayerModeListener playerModeListener) {
		// Only one mode listener is held; setting a new one replaces the old, and null turns mode
		// callbacks off.
		PlayerController.playerModeListener = playerModeListener;
	}
	
	/**
	 * <p>设置播放器真实播放码流
	 * @param flux
	 * @see PlayerController#clearPlayerFlux
	 */
	public void setRealPlayFlux(int flux) {
		realPlayFlux = flux;
	}

	/**
	 * <p>设置播放器控制条显示
	 */
	public void showControllerUI() {
		PlayerEventDispatcher.getInstance().postPlayerShowControllerUI(TAG);
	}

	/**
	 * <p>关闭播放器，该命令为通用命令，在点播、轮播、直播的情况下均可以调用，不受频道信息的影响
	 */
	public void stop() {
		PlayerEventDispatcher.getInstance().postPlayerStop(TAG);
	}

	/**
	 * <p>从播放器中移除已经存在的监听器
	 * @param listener
	 */
	public void unregisterPlayerInfoListener(PlayerInfoListener listener) {
		if (listener != null && infoListeners.contains(listener)) {
			infoListeners.remove(listener);
		}
	}
}
