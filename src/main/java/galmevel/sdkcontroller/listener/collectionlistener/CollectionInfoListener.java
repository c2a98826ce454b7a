package galmevel.sdkcontroller.listener.collectionlistener;

import java.util.List;

/**
 * <p>该listener用于对外提供返回收藏信息，一次性返回收藏中所有信息，
 * 使用者根据自己的实际情况实现这些接口即可
 */
public interface CollectionInfoListener {

	/**
	 * <p>一次性返回所有收藏信息，实现该方法来对ui进行更新
	 * @param data
	 * @param type
	 */
	public void updateAllCollectionInfo(List data, String type);
}
