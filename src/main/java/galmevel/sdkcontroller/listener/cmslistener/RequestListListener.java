package galmevel.sdkcontroller.listener.cmslistener;

import java.util.List;

/**
 * <p>该listener用于对外提供返回特定cms信息中相关频道列表信息的接口，
 * 使用者根据自己的实际情况实现这些接口即可。
 * 
 * <p> 用于更新频道资源列表信息
 */
public interface RequestListListener {

	/**
	 * <p>返回频道列表数据，并在该方法中完成相关ui刷新
	 * @param datas 
	 * @param type
	 */
	public void responseList(List datas, String type);
}
