/*
 * Caches child view lookups for each view: get keeps a SparseArray in the view's tag, so the tag
 * must be unused or already this cache. A child that is not found is stored as null and searched
 * for again on the next call.
 */
package galmevel.base.view;

import android.util.SparseArray;
import android.view.View;

//利用数组保存视图子组件，以避免重复查找。当新视图加载之后，可以通过数组中的标识来获取它的子组件的引用。
//该数组是以特定的视图为键，再在该键内部添加新的键值对，以保留其子组件的引用。
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}

		// ViewHolder获取已存在的内部视图的id对应的引用
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
