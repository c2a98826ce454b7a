package galmevel.sdkcontroller.listener.collectionlistener;

import galmevel.entity.CollectionEntity;

/**
 * <p>根据某个特定的频道，返回对应的收藏情况的监听器
 */
public interface CollectionSimpleInfoListener {

	/**
	 * <p>返回某个特定频道的收藏信息，实现该方法来对ui进行更新
	 * @param data
	 * @param type
	 */
	public void updateCollectionSimpleInfo(CollectionEntity data, String type);
}
