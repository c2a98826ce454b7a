package galmevel.sdkcontroller.listener;

/**
 * <p>用户关注的播放器相关信息变化，播放器模式变化接收器，比如全屏变竖屏等。
 * 可以通过{@link galmevel.sdkcontroller.PlayerController#setPlayerModeListener}注册基于该接口的监听者
 * @see galmevel.sdkcontroller.PlayerController#setPlayerModeListener
 */
public interface PlayerModeListener {

	/**
	 * <p>该方法当播放模式切换的时候就会调用
	 */
	public void onPlayerModeChanged();
}
