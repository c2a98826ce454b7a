package galmevel.sdkcontroller.listener.cmslistener;

import galmevel.base.Series;

/**
 * <p>用于返回系列剧信息
 * <p>该listener用于对外提供返回特定cms信息中系列剧信息的接口，使用者根据自己的实际情况实现这些接口即可。
 */
public interface RequestSeriesListener {

	/**
	 * <p>返回系列剧，并在该方法中完成相关ui刷新
	 * @param data 
	 * @param type
	 */
	public void responseSerie(Series data, String type);
}
