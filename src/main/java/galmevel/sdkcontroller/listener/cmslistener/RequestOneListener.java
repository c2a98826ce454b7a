package galmevel.sdkcontroller.listener.cmslistener;

import galmevel.base.GalmevelResItem;

/**
 * <p>用于返回单个频道资源信息
 * <p>该listener用于对外提供返回特定cms信息中单个频道资源的接口，使用者根据自己的实际情况实现这些接口即可。
 */
public interface RequestOneListener {

	/**
	 * <p>返回单个频道资源，并在该方法中完成相关ui刷新
	 * @param data 
	 * @param type
	 */
	public void responseOneResItem(GalmevelResItem data, String type);
}
