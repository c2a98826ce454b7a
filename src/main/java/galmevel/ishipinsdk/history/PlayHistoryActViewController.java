/*
 * Runs the play-history screen. initViews finds the views, wires the listeners and binds the
 * adapter to historyItems, so it must run before the other methods. updateHistory sorts incoming
 * entries and replaces the list's contents in place. In edit mode, taps flip entries in the
 * adapter's checked-state map, which is keyed by position. On delete, the dialog's confirm button
 * sends handler message 3 and leaves edit mode, and the handler later calls deleteSelected, which
 * posts a delete event for each checked entry and removes it.
 */
package galmevel.ishipinsdk.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import galmevel.base.util.ResIdRetriever;
import galmevel.base.view.CustomDialog;
import galmevel.controller.AbstractViewController;
import galmevel.entity.PlayHistoryEntity;
import galmevel.eventbus.dispacher.PlayhistoryEventDispacher;
import galmevel.ishipinsdk.utils.OnItemCheckedChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class PlayHistoryActViewController extends AbstractViewController
		implements View.OnClickListener, AdapterView.OnItemClickListener, OnItemCheckedChangeListener{
	
	private ListView listView;
	private PlayHistoryAdapter adapter;
	private ArrayList historyItems;
	private ImageView backButton,editButton;
	private Button selectAllButton,deleteButton;
	private LinearLayout editLayout;
	private TextView emptyView;
	/**
	 * Field initializers run after the superclass constructor returns, so they rely on mActivity
	 * having been set there.
	 */
	private Resources resources = mActivity.getResources();
	private ResIdRetriever resIdRetriever = ResIdRetriever.getInstance(mActivity);
	
	public PlayHistoryActViewController(Activity activity, Handler handler) {
		super(activity, handler);
	}
	
	/**
	 * The null checks let this run safely even before initViews has found the views.
	 */
	private void showEmptyView() {		
		if(listView != null)
			listView.setVisibility(View.GONE);
		if(emptyView != null)
			emptyView.setVisibility(View.VISIBLE);
	}
	
	/** 初始化界面组件，并且设置监听器 */
	public final void initViews() {
		backButton = (ImageView) mActivity.findViewById(resIdRetriever.execute("id","galmevel_iv_back"));
		editLayout = (LinearLayout) mActivity.findViewById(resIdRetriever.execute("id","galmevel_history_editll"));
		selectAllButton = (Button) mActivity.findViewById(resIdRetriever.execute("id","galmevel_history_selectall"));
		deleteButton = (Button) mActivity.findViewById(resIdRetriever.execute("id","galmevel_history_delete"));
		listView = (ListView) mActivity.findViewById(resIdRetriever.execute("id","galmevel_lv_play_history"));
		emptyView = (TextView) mActivity.findViewById(resIdRetriever.execute("id","galmevel_none_history_tt"));
		// 开启全选功能
		selectAllButton.setOnClickListener(this);
		listView.setSelector(resIdRetriever.execute("color", "galmevel_transparent"));
		listView.setOnItemClickListener(this);	
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		editButton = (ImageView) mActivity.findViewById(resIdRetriever.execute("id","galmevel_history_edit"));
		editButton.setOnClickListener(this);
		
		//create adapter and relevant list
		adapter = new PlayHistoryAdapter(mActivity);
		// This is the same list object the adapter reads, so clear, addAll and remove below change
		// the adapter's data without calling setItems again.
		historyItems = new ArrayList();
		adapter.setItems(historyItems);
		listView.setAdapter(adapter);
		//以下是为了实现全选功能
		adapter.setCheckedListener(this);
	}
	
	/** 批量显示点播历史 */
	public final void updateHistory(ArrayList items) {
				// Before initViews the adapter is null, and updates are silently ignored.
				if (items == null || adapter == null)
					return;
				// 进行排序
				Collections.sort(items);
				// In the empty case historyItems is cleared while the list view is hidden, and no
				// notifyDataSetChanged is called.
				if (items.size() == 0) {
					showEmptyView();
					// 如果没有数据，清空列表再返回
					historyItems.clear();
				} else {
					if(listView != null)
						listView.setVisibility(View.VISIBLE);
					if(emptyView != null)
						emptyView.setVisibility(View.GONE);
					// Clearing and refilling keeps the same list object the adapter holds.
					historyItems.clear();
					historyItems.addAll(items);
					adapter.notifyDataSetChanged();
				}
			
	}
	

	@Override
	public void onItemChecked(boolean isChecked) {
		// Keeps the button label in the form that onClick compares against: true shows
		// unselect-all and false shows select-all.
		if (isChecked) {
			selectAllButton.setText(resources.getString(resIdRetriever.execute("string","galmevel_string_unselect_all")));
		} else {
			selectAllButton.setText(resources.getString(resIdRetriever.execute("string","galmevel_string_select_all")));
		}
		
	}

	/** 切换编辑模式 */
	public final void toggleEditMode() {
		if(adapter != null){
			if (adapter.isEditMode()) {
				adapter.setEditMode(false);
				adapter.notifyDataSetChanged();
				editLayout.setVisibility(View.GONE);
			} else {
				adapter.setEditMode(true);
				// Checked states are cleared only when entering edit mode, so leaving it after the
				// confirm button still leaves them for deleteSelected.
				adapter.getCheckedStates().clear();
				adapter.notifyDataSetChanged();
				editLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Keys in the checked map are positions from before any removal, and delta counts the entries
	 * removed so far, so relIdx maps each key to the entry's current index. For example, with 4
	 * entries and positions 1 and 2 checked: i=1 gives relIdx 1, which is removed, leaving 3
	 * entries; then i=2 gives delta 1 and relIdx 1, which removes the original third entry.
	 */
	public final void deleteSelected() {
		// 逐个遍历是否被选中，清空
		Map map = adapter.getCheckedStates();
		int count = adapter.getCount();
		int delta = 0;
		for (int i = 0; i < count; i++) {
			// adapter.getCount() is historyItems.size(), because both use the same list, so it
			// shrinks with each removal.
			delta = count - adapter.getCount();
			int relIdx = i - delta;
			if (map.get(i) != null && ((Boolean) map.get(i)) == true) {
				adapter.getCheckedStates().remove(i);
				// The delete event is posted before the removal, while relIdx still points at the
				// entry.
				PlayhistoryEventDispacher.getInstance().postDeleteOneHistory((PlayHistoryEntity) historyItems.get(relIdx),"PlayHistoryActivity");
				//实时删除
				historyItems.remove(relIdx);	
			}
		}
		adapter.notifyDataSetChanged();	
		// Once every entry is gone, the screen shows the empty view, hides the edit bar, leaves
		// edit mode and resets the label.
		if(historyItems.size() == 0){
			showEmptyView();
			if (editLayout.getVisibility() == View.VISIBLE) 
				editLayout.setVisibility(View.GONE);
			 if(adapter != null){
				 adapter.setEditMode(false);
			 }
			 if(selectAllButton != null){
				 selectAllButton.setText(resources.getString(resIdRetriever.execute("string","galmevel_string_select_all")));
			 }			
		} else {
			 // When entries remain, the label still resets to select-all.
			 if(selectAllButton != null)
				 selectAllButton.setText(mActivity.getResources().getString(resIdRetriever.execute("string","galmevel_string_select_all")));
		}
	}
	
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each id is looked up again on every click and compared in turn.
		if (id == resIdRetriever.execute("id","galmevel_iv_back")) {
			mActivity.finish();
		} else if (id == resIdRetriever.execute("id","galmevel_history_edit")) {
			toggleEditMode();
		} else if (id == resIdRetriever.execute("id","galmevel_history_selectall")) {
			// 全选功能
			if (adapter != null) {
				// The select-all state is read from the button text: text equal to the select-all
				// string means nothing is selected yet.
				String selTxt = selectAllButton.getText().toString().trim();
				if (selTxt.equals(resources.getString(resIdRetriever.execute("string","galmevel_string_select_all")))) {
					selectAllButton.setText(resources.getString( resIdRetriever.execute("string","galmevel_string_unselect_all")));
					adapter.setAllChecked(true);
					adapter.notifyDataSetChanged();
				} else {
					selectAllButton.setText(resources.getString(resIdRetriever.execute("string","galmevel_string_select_all")));
					adapter.setAllChecked(false);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (id == resIdRetriever.execute("id","galmevel_history_delete")) {
			if (adapter != null) {
				// With entries but none checked, a toast is shown; with no entries and none
				// checked, neither branch runs and the click does nothing.
				if (adapter.getCheckedCount() == 0 && historyItems.size() != 0) {
					Toast.makeText(mActivity,resources.getString(resIdRetriever.execute("string","galmevel_nodatachoice")), Toast.LENGTH_SHORT).show();
					return;
				} else if (adapter.getCheckedCount() != 0) {
					// show alert for cancel history video;
					CustomDialog alertDialog = new CustomDialog(
							mActivity,
							resIdRetriever.execute("layout","galmevel_alert_dialog"),
							resIdRetriever.execute("id","message"),
							resIdRetriever.execute("id","alertTitle"),
							resIdRetriever.execute("style","customDialog"));
					alertDialog
							.setTitleText(mActivity.getString(resIdRetriever.execute("string","galmevel_downloading_alert")))
							.setMessage(mActivity.getString(resIdRetriever.execute("string","galmevel_delete_a_history_item")))
							.setCancelableFlag(true)
							.setPositiveButton(
									resIdRetriever.execute("id","btn_positive"),
									resources.getString(resIdRetriever.execute("string","galmevel_confirm")),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {
											// 通知删除选中的记录
											mHandler.sendEmptyMessage(3);
											toggleEditMode();
											dialog.dismiss();
										}

									})
							.setNegativeButton(
									resIdRetriever.execute("id","btn_negative"),
									resources.getString(resIdRetriever.execute("string","galmevel_cancel")),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}

									}).show();
				}
			}
		}
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posiiton,
			long id) {
				// Taps change state only in edit mode. A missing entry counts as unchecked, so the
				// first tap on a position stores true.
				if (adapter.isEditMode()) {
					// 读取某项的状态
					boolean checked = adapter.getCheckedStates().get(posiiton) == null ? false : (Boolean) adapter.getCheckedStates().get(posiiton);
					adapter.getCheckedStates().put(posiiton, checked ? false : true);
					adapter.notifyDataSetChanged();
				}
		
	}

	@Override
	public void onDestroy() {
		
	}

	

}
