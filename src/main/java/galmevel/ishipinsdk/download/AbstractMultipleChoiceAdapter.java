/*
 * Base list adapter that adds multi-selection to a data list. selectedMap holds a Boolean per row
 * position; setData() resets those entries to false, and setItemChecked() records the current
 * checkbox state and tells an optional listener whether every row is now selected. editMode,
 * toggled by selectAll(), decides whether row checkboxes are shown and whether deleteSelected()
 * does anything. exitEditMode() switches between marking every row and clearing them all.
 * Subclasses supply getView() and call updateCheckBox() and setItemChecked() per row, and deletion
 * also asks DownloadController to delete each removed entity.
 */
package galmevel.ishipinsdk.download;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import galmevel.entity.DownloaderEntity;
import galmevel.ishipinsdk.utils.OnItemCheckedChangeListener;
import galmevel.sdkcontroller.DownloadController;
import galmevel.volley.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多选事件的适配器
 */
public abstract class AbstractMultipleChoiceAdapter extends BaseAdapter
        implements MultipleChoiceAdapter {
	
    private static final String TAG = AbstractMultipleChoiceAdapter.class
            .getSimpleName();
    // 数据列表
    private List data = new ArrayList();

    // 上下文环境
    private Context context;
    // 布局填充适配器
    protected LayoutInflater inflater;

    // 记录选中内容
    private HashMap selectedMap = new HashMap();

    // 全部被选中
    private boolean allSelected = false;
    //记录编辑状态
    private boolean editMode = false;
    //默认checkBox可见性
    private int checkBoxVisibility = View.GONE;
    //选项改变监听器
    private OnItemCheckedChangeListener checkedChangeListener;
    
    public AbstractMultipleChoiceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        RequestQueueSingleton.getInstance(this.context).getImageLoader();
    }

    /**
     * Returns null rather than an empty list when there is no data, so callers should only ask for
     * positions below getCount().
     */
    public final List getData() {
    	if (isDataEmpty()) {
    		return null;
		}
        return data;
    }

    /**
     * autoToggled means the checkbox has already changed state itself; otherwise it is toggled
     * here, as for a row click. Example: with 3 rows and rows 0 and 1 already true, checking row 2
     * makes countSelected() 3, which is not below the size 3, so allSelected becomes true and the
     * listener gets true. allSelected is only updated when a listener is set.
     */
    public final void setItemChecked(int position, CheckBox checkBox,
            boolean autoToggled) {
        if (checkBox == null) {
            throw new IllegalArgumentException(
                    "The checkBox cannot be empty.");
        }
        //自动选中由listView来决定，如果没有自动选中
        if (!autoToggled) {
            //反选checkBox
            checkBox.toggle();
        }
        //获取checkBox的当前状态
        boolean checked = checkBox.isChecked();
        //记录选中状态
        selectedMap.put(position, checked);
        //通知监听器选中状态改变
        if (checkedChangeListener != null) {
            if (checked) {
                if (countSelected() >= data.size()) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
                checkedChangeListener
                        .onItemChecked(countSelected() < data
                                .size() ? false : true);
            } else {
                checkedChangeListener.onItemChecked(false);
                allSelected = false;
            }
        }
    }

    public final void updateCheckBox(CheckBox checkBox, int position) {
        //处于编辑模式下checkBox设置为可见 
        if (checkBox != null) {
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                if (!isDataEmpty()) {
                    checkBox.setChecked(isSelected(position));
                }
            } else {
                checkBox.setVisibility(checkBoxVisibility );
            }
        }
    }

    public final void setOnItemCheckedChangeListener(
            OnItemCheckedChangeListener itemCheckedChangeListener) {
        this.checkedChangeListener = itemCheckedChangeListener;
    }

    /**
     * Each position from 0 to size-1 starts unselected; with null data the map and view are left
     * alone and only a warning is logged.
     */
    public final void setData(List data) {
        this.data = data;
        if (this.data != null) {
        	int count = data.size();
            // 初始化选择记录
            for (int i = 0; i < count; i++) {
                selectedMap.put(i, false);
            }
            this.notifyDataSetChanged();
        } else {
            Log.w(TAG,
                    new IllegalArgumentException(
                            "MultipleChoiceAdapter data is null").getMessage());
        }
    }

    public final boolean isDataEmpty() {
    	return (data == null || data.size() <= 0  || (data == null) ) ? true : false;
    }
    /**
     * Toggles edit mode; leaving it clears the selection record when data is present.
     */
    @Override
    public final void selectAll() {
        //进入编辑状态
        if (!editMode) {
            editMode = true;
        }else{
            editMode = false;
            //清空选择
            clearSelection();
        }
        notifyDataSetChanged();
    }

    @Override
    public final boolean isEditMode() {
        return editMode;
    }
    /**
     * Works as a select-all toggle: when everything is already selected it clears the record,
     * otherwise in edit mode every row is marked true and allSelected is set. The listener is not
     * notified here.
     */
    @Override
    public final  void exitEditMode() {
        if (allSelected) {
            clearSelection();
            return;
        }else if (editMode && data != null) {
            int count = data.size();
            // 修改选择记录
            for (int i = 0; i < count; i++) {
                selectedMap.put(i, true);
            }
            this.notifyDataSetChanged();
            allSelected = true;
        }
    }

    public final boolean isAllSelected() {
        return allSelected;
    }
    
    @Override
    public final void deleteSelected() {
        // Walks from the last index down so removing a row does not shift indices still to be
        // visited. Example: with rows [a, b, c] and b selected, b is deleted through
        // DownloadController and removed, slot 1 is reset to false, and c now sits at position 1
        // unselected.
        if (editMode && selectedMap != null && data != null) {
            for (int i = data.size() - 1; i >= 0; i--) {
                if (selectedMap.containsKey(i) && (Boolean) selectedMap.get(i) && !isDataEmpty()) {
                	//移除下载信息
                    DownloadController.init(context).deleteDownloadItem((DownloaderEntity)data.get(i));
                    data.remove(data.get(i));
                    //删除后更改选择为未选中状态，防止i下移
                    selectedMap.put(i, false);
                }
            }
            allSelected = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return isDataEmpty( ) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 是否有已经选择的项目
     * 
     * @return true-有被选择的 | false-无
     */
    public final boolean hasSelected() {
        boolean result = false;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                boolean selected = isSelected(i);
                if (selected) {
                    result = true;
                    break;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * 是否被选中
     * 
     * @param position
     *            项下标
     * @return true-选中 | false-未选中
     */
    private boolean isSelected(int position) {
        // The map value is unboxed directly, so every position asked for must already have an
        // entry from setData() or setItemChecked().
        boolean result = false;
        if (selectedMap != null) {
            result = (Boolean) selectedMap.get(position);
        } else {
            Log.e(TAG,
                    new IllegalAccessException("SeletedMap is null").getMessage());
        }
        return result;
    }

    /**
     * 全选——取消选择
     */
    private void clearSelection() {
        if (data != null) {
        	int count = data.size();
            // 修改选择记录
            for (int i = 0; i < count; i++) {
                selectedMap.put(i, false);
            }
            this.notifyDataSetChanged();
            allSelected = false;
        }
    }

    /**
     * 选中项的数量
     * 
     * @return 选中项的数量
     */
    private int countSelected() {
        // Counts every true entry in the map by iterating its entry set.
        int result = 0;
        Iterator entryIterator = selectedMap.entrySet()
                .iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = (Map.Entry<Integer, Boolean>) entryIterator
                    .next();
            if (entry.getValue()) {
                result++;
            }
        }
        return result;
    }
}
