package galmevel.ishipinsdk.utils;

/**
 * PlayHistoryAdapter sends false on any uncheck without recounting.
 */
public interface OnItemCheckedChangeListener {
	/**
	 * 子选择框被选中状态改变使用这个方法,返回全选结果
	 * 
	 * @param allChecked 是否全部选中
	 */
	void onItemChecked(boolean allChecked);
}
