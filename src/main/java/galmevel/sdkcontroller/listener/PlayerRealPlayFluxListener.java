package galmevel.sdkcontroller.listener;

/**
 * <p>用户关注的播放器相关信息变化，用于接收播放器实际码流
 * 
 * @see galmevel.sdkcontroller.PlayerController#queryRealPlayFlux
 */
public interface PlayerRealPlayFluxListener {

	/**
	 * <p>当查询播放器实际码流的时候，数据将由该方法进行返回
	 * @param playFlux
	 */
	public void onRealPlayFlux(double playFlux);
}
