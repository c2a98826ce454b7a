package galmevel.sdkcontroller.listener;

import galmevel.entity.PlayerEntity;

/**
 * <p>用户关注的播放器相关信息变化，主要有播放进度、播放退出
 * 可以通过PlayerController注册基于该接口的监听者
 * @see galmevel.sdkcontroller.PlayerController#registerPlayerInfoListener
 * @see galmevel.sdkcontroller.PlayerController#unregisterPlayerInfoListener
 */
public interface PlayerInfoListener {

	/**
	 * <p>退出播放器的回调函数
	 * @param data
	 */
	public void onPlayerExit(PlayerEntity data);
	
	/**
	 * <p>播放器的进度回调函数
	 * @param data
	 */
	public void onProgressUpdate(PlayerEntity data);
}
