/*
 * Drives the collection screen's widgets. It looks up the back, edit, select-all and delete views,
 * the list, the empty text and the edit bar in an activity whose content view must already be set.
 * Their clicks, row clicks and the adapter's check-change callbacks all act on one edit-mode
 * state, held by the CollectionAdapter, plus the allSelected flag. Items arrive through setItems,
 * and the same list object is handed to the adapter, so deleteSelected removes entries from both
 * at once and from the database through CollectionController.
 */
package galmevel.ishipinsdk.collection;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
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
import galmevel.entity.CollectionEntity;
import galmevel.ishipinsdk.utils.OnItemCheckedChangeListener;
import galmevel.sdkcontroller.CollectionController;

import java.util.List;

/**
 * This class is the view controller of the activity and status of
 * CollectionActivity.
 */
public class CollectionAtyViewController implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnItemCheckedChangeListener {

	/**
	 * The activity object.
	 */
	private Activity activity;
	private ImageView backImage;
	private ImageView editImage;
	private ListView listView;
	private TextView emptyText;
	private LinearLayout editLayout;
	private Button selectAllButton;
	private Button deleteButton;
	private CollectionAdapter adapter;

	/**
	 * The resource id retriever is used to get android resources by code and
	 * ids.
	 */
	private ResIdRetriever resIdRetriever;

	/**
	 * The all selected flag. Which used to indicate that if all items of this
	 * list have been selected.
	 */
	private boolean allSelected = false;

	/**
	 * The constructor of this class.
	 * 
	 * @param activity
	 *            The activity which has created this object.
	 */
	public CollectionAtyViewController(Activity activity) {
		this.activity = activity;
		this.resIdRetriever = ResIdRetriever.getInstance(this.activity
				.getApplicationContext());
		// The adapter gets the activity itself, which its play-button click uses to start
		// activities.
		this.adapter = new CollectionAdapter(activity);
		// Each lookup returns null unless the activity has already set the collection layout as
		// its content view; the listener calls below would then fail.
		this.backImage = (ImageView) this.activity.findViewById(resIdRetriever
				.execute("id", "galmevel_collection_imgvi_back"));
		this.editImage = (ImageView) this.activity.findViewById(resIdRetriever
				.execute("id", "galmevel_collection_imgvi_edit"));
		this.listView = (ListView) this.activity.findViewById(resIdRetriever
				.execute("id", "galmevel_collection_lv"));
		this.emptyText = (TextView) this.activity.findViewById(resIdRetriever
				.execute("id", "galmevel_collection_tv_none"));
		this.editLayout = (LinearLayout) this.activity
				.findViewById(resIdRetriever.execute("id",
						"galmevel_collection_llayout_edit"));
		this.selectAllButton = (Button) this.activity
				.findViewById(resIdRetriever.execute("id",
						"galmevel_collection_btn_select_all"));
		this.deleteButton = (Button) this.activity.findViewById(resIdRetriever
				.execute("id", "galmevel_collection_btn_delete"));

		this.backImage.setOnClickListener(this);
		this.editImage.setOnClickListener(this);
		this.selectAllButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
		// A check change in any row calls back onItemChecked here, which keeps allSelected and the
		// select-all label in step.
		this.adapter.setOnItemCheckedChangeListener(this);
		this.listView.setAdapter(adapter);
	}

	/**
	 * Set when the data of collection is empty.
	 */
	private void showEmptyState() {
		// Clicking the edit image is turned off while there is nothing to edit; setItems turns it
		// back on once items arrive.
		if (editImage != null) {
			editImage.setClickable(false);
		}

		if (listView != null) {
			listView.setVisibility(View.GONE);
		}

		if (emptyText != null) {
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Toggle the edit mode of the list and update the UI accordingly.
	 */
	final void toggleEditMode() {
		if (adapter == null) {
			return;
		}

		// Leaving edit mode also drops every checked state and resets allSelected, so entering
		// again starts with nothing checked; entering only shows the select-all/delete bar.
		if (adapter.isEditMode()) {
			adapter.setEditMode(false);
			adapter.clearChecked();
			editLayout.setVisibility(View.GONE);
			allSelected = false;
		} else {
			adapter.setEditMode(true);
			editLayout.setVisibility(View.VISIBLE);
		}

		updateSelectAllText();
	}

	/**
	 * Update the button text when the state of button is changed Update the text
	 * when the item is checked
	 */
	private void updateSelectAllText() {
		// When every row is already selected the button shows the unselect label, because pressing
		// it next unchecks every row.
		if (allSelected) {
			selectAllButton.setText(this.activity.getResources().getString(
					this.resIdRetriever.execute("string",
							"galmevel_string_unselect_all")));
		} else {
			selectAllButton.setText(this.activity.getResources().getString(
					this.resIdRetriever.execute("string",
							"galmevel_string_select_all")));
		}
	}

	/**
	 * Delete all the collected entities, which have been selected from database
	 */
	public final void deleteSelected() {
		// items is the adapter's own list, so each removal lowers adapter.getCount(). position
		// counts the rows removed so far, and position1 maps original index i to its current
		// index. Example with four rows and rows 1 and 2 checked: at i=1, position is 4-4=0 and
		// index 1 is removed; at i=2, position is 4-3=1, so index 1 is removed again, and it now
		// holds the original row 2.
		SparseBooleanArray arrays = adapter.getCheckedStates();
		int number = adapter.getCount();
		for (int i = 0; i < number; i++) {
			int position = number - adapter.getCount();
			int position1 = i - position;
			// SparseBooleanArray.get returns false for rows that were never checked, so those rows
			// are skipped.
			if (arrays.get(i)) {
				adapter.getCheckedStates().delete(i);
				// The database entry is removed by its resource item before the row leaves the
				// list.
				CollectionController.getInstance(activity).deleteById(
						((CollectionEntity) items.get(position1))
								.getResItem());
				items.remove(position1);
			}
		}

		adapter.notifyDataSetChanged();
		// When the last row is gone, the screen switches to the empty state and the edit bar is
		// hidden; otherwise only the button label is reset to select all.
		if (items.size() == 0) {
			showEmptyState();
			editLayout.setVisibility(View.GONE);
			allSelected = false;
			updateSelectAllText();
		} else {
			if (selectAllButton != null) {
				selectAllButton.setText(this.activity.getResources().getString(
						this.resIdRetriever.execute("string",
								"galmevel_string_select_all")));
			}
		}
	}

	private List items;

	/**
	 * Send list data to adapter class.
	 * 
	 * @param items
	 *            The collected items.
	 */
	public final void setItems(List items) {
		// The list object is kept and passed to the adapter as is, not copied, so later removals
		// here also change what the adapter shows. A null list first shows the empty state, and
		// then adapter.setItems throws IllegalArgumentException.
		this.items = items;

		if (items == null || items.size() == 0) {
			showEmptyState();
		} else {
			if (editImage != null) {
				editImage.setClickable(true);
			}
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
			if (emptyText != null) {
				emptyText.setVisibility(View.GONE);
			}
		}
		adapter.setItems(this.items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemChecked(boolean allChecked) {
		// allChecked is true only when the checked count has reached the item count, as the
		// adapter's checkbox listener computes it; any uncheck reports false.
		allSelected = allChecked;
		updateSelectAllText();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Views are told apart by id, so each of the four clickable widgets needs a distinct id.
		if (id == backImage.getId()) {
			activity.finish();
		} else if (id == editImage.getId()) {
			toggleEditMode();
		} else if (id == selectAllButton.getId()) {
			// Flips the flag and applies it to every row: false becomes true and all rows get
			// checked.
			allSelected = !allSelected ? true : false;
			adapter.selectAll(allSelected);
			updateSelectAllText();
		} else if (id == deleteButton.getId()) {
			// A toast is shown only when rows exist but none is checked; in every other case the
			// confirmation dialog opens.
			if (adapter.getCheckedCount() == 0 && items.size() > 0) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								this.resIdRetriever.execute("string",
										"galmevel_nodatachoice")),
						Toast.LENGTH_SHORT).show();
			} else {
				new CustomDialog(
						activity,
						this.resIdRetriever.execute("layout",
								"galmevel_alert_dialog"),
						this.resIdRetriever.execute("id", "message"),
						this.resIdRetriever.execute("id", "alertTitle"),
						this.resIdRetriever.execute("style", "customDialog"))
						.setTitleText(
								activity.getString(this.resIdRetriever.execute(
										"string", "galmevel_downloading_alert")))
						.setMessage(
								activity.getString(this.resIdRetriever.execute(
										"string",
										"galmevel_delete_a_collection_item")))
						.setCancelableFlag(true)
						.setPositiveButton(
								this.resIdRetriever
										.execute("id", "btn_positive"),
								activity.getResources().getString(
										this.resIdRetriever.execute("string",
												"galmevel_confirm")),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Rows are deleted first. toggleEditMode then flips edit
										// mode; called from edit mode, it leaves edit mode and
										// clears the checked states and allSelected.
										deleteSelected();
										toggleEditMode();
										dialog.dismiss();
									}
								})
						.setNegativeButton(
								this.resIdRetriever
										.execute("id", "btn_negative"),
								activity.getResources().getString(
										this.resIdRetriever.execute("string",
												"galmevel_cancel")),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();

			}
		}
	}

	@Override
	public void onItemClick(AdapterView par, View view, int position, long id) {
		// Outside edit mode, row clicks do nothing here.
		if (adapter.isEditMode()) {
			boolean isChecked = adapter.getCheckedStates()
					.get(position, false);
			// Only the stored state is flipped; the checkbox catches up when its row is rebound
			// below.
			adapter.getCheckedStates().append(position,
					!isChecked ? true : false);
			final CollectionEntity o = (CollectionEntity) items.get(position);

			if (this.listView != null) {

				// Rebind only the visible row that shows the clicked entity.
				int positionStrat = this.listView.getFirstVisiblePosition();
				int positionEnd = this.listView.getLastVisiblePosition();
				for (int i = positionStrat; i <= positionEnd; i++) {
					// Rows are matched by object identity with the clicked entity. getChildAt
					// needs the index relative to the first visible row: with row 5 first visible
					// and a match at 7, child 2 is used.
					if (o == this.listView.getItemAtPosition(i)) {
						view = this.listView.getChildAt(i - positionStrat);
						// getView calls setChecked from the flipped state, which fires the
						// checkbox listener and so updates allSelected through onItemChecked.
						adapter.getView(i, view, this.listView);
						break;
					}
				}
			}
		}
	}
}
