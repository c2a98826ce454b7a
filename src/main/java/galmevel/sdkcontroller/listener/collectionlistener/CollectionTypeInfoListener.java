package galmevel.sdkcontroller.listener.collectionlistener;

import java.util.List;

/**
 * <p>用于响应电视剧和电影收藏
 * <p>向外提供的通知接口，用于更新收藏页中电影或者电视剧的信息
 */

public interface CollectionTypeInfoListener {

	/**
	 * <p>一次性返回该特定种类的收藏的所有信息，实现该方法来对ui进行更新
	 * @param data
	 * @param type
	 */
	public void updateCollectionTypeInfo(List data, String type);
}
