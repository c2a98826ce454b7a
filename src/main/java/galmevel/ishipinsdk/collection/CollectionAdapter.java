package galmevel.ishipinsdk.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.base.GalmevelResItem;
import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.base.view.ViewHolder;
import galmevel.entity.CollectionEntity;
import galmevel.ishipinsdk.utils.OnItemCheckedChangeListener;
import galmevel.volley.ImageDiskCacheManager;

/**
 * This class is Adapter class of the list in the collection activity. And, each
 * item in this list is involved a video which have been collected by user.
 */
public class CollectionAdapter extends AbstractBaseAdapter implements
		View.OnClickListener {

	private ResIdRetriever resIdRetriever;

	/**
	 * The edit mode flag.
	 */
	private boolean editMode = false;
	/**
	 * The checked state of each items.
	 */
	SparseBooleanArray checkedStates = new SparseBooleanArray();
	/**
	 * The listener for checked items.
	 */
	OnItemCheckedChangeListener checkedListener;
	/**
	 * The image disk cache manager, which is used to load the images by URL.
	 */
	private ImageDiskCacheManager imageDiskCacheManager;

	/**
	 * Set the listener for checked items.
	 * 
	 * @param listener
	 *            The listener.
	 */
	public final void setOnItemCheckedChangeListener(
			OnItemCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	/**
	 * Return the checked states.
	 * 
	 * @return The checked states.
	 */
	public final SparseBooleanArray getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Set all the items checked or unchecked.
	 * 
	 * @param selected
	 *            The checked state.
	 */
	public final void selectAll(boolean selected) {
		// Only positions 0 to size-1 are written. Keys are row positions, not entities.
		for (int i = 0; i < this.items.size(); i++) {
			this.checkedStates.put(i, selected);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * The constructor.
	 * 
	 * @param context
	 *            The context.
	 */
	public CollectionAdapter(Context context) {
		super(context);
		imageDiskCacheManager = ImageDiskCacheManager
				.getInstance(context);
		resIdRetriever = ResIdRetriever.getInstance(context);
		imageDiskCacheManager.setNormalImage(BitmapFactory.decodeResource(
				context.getResources(),
				resIdRetriever.execute("drawable", "galmevel_normal_img")));
	}

	/**
	 * Set the edit mode.
	 * 
	 * @param editMode
	 *            The edit mode flag.
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	/**
	 * Return the current edit mode flag.
	 * 
	 * @return The edit mode flag.
	 */
	public final boolean isEditMode() {
		return editMode;
	}

	/**
	 * Clear all the checked items.
	 */
	public final void clearChecked() {
		// Views are not refreshed here. toggleEditMode calls this right after setEditMode(false),
		// when the checkboxes are already hidden.
		if (checkedStates.size() > 0) {
			checkedStates.clear();
		}
	}

	/**
	 * Get the number of checked items.
	 * 
	 * @return The number of checked items.
	 */
	public final int getCheckedCount() {
		int count = 0;
		// Keys at or beyond the current size are ignored, so states left over from a longer list
		// are not counted.
		for (int i = 0; i < items.size(); i++) {
			if (checkedStates.get(i, false)) {
				count++;
			}
		}
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resIdRetriever.execute("layout",
					"galmevel_item_colltection"), parent, false);
		}
		final CheckBox cb = (CheckBox) ViewHolder.get(
				convertView,
				resIdRetriever.execute("id",
						"galmevel_collection_item_checkbox"));
		ImageView imgi_play = (ImageView) ViewHolder.get(
				convertView,
				resIdRetriever.execute("id",
						"galmevel_collection_item_imgvi_play"));
		TextView tv_name = (TextView) ViewHolder.get(convertView,
				resIdRetriever.execute("id", "galmevel_collection_tv_name"));
		ImageView ll_item = (ImageView) ViewHolder.get(convertView,
				resIdRetriever.execute("id", "galmevel_collection_item_image"));

		// If the entity, its item or the name is null the text is left unchanged, so a recycled
		// row keeps its previous name.
		if (this.items.get(position) != null
				&& ((CollectionEntity) this.items.get(position)).getResItem() != null
				&& ((CollectionEntity) this.items.get(position)).getResItem()
						.getName() != null) {
			tv_name.setText(((CollectionEntity) this.items.get(position))
					.getResItem().getName());
		}
		// The listener is replaced before setChecked below, so a recycled checkbox records its
		// state under this row's position and not the previous row's.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// append overwrites an existing key, like put.
				checkedStates.append(position, isChecked);
				if (checkedListener != null) {
					if (isChecked) {
						// All checked means every position below the size is checked, e.g. 3 of 3
						// reports true and 2 of 3 false. Unchecking always reports false.
						checkedListener.onItemChecked(getCheckedCount() >= items
								.size() ? true : false);
					} else {
						checkedListener.onItemChecked(false);
					}
				}
			}
		});

		if (editMode) {
			cb.setVisibility(View.VISIBLE);
			// setChecked fires the listener only when the state changes. Outside edit mode the
			// hidden checkbox keeps its last state.
			cb.setChecked(checkedStates.get(position, false));
		} else {
			cb.setVisibility(View.GONE);
		}

		// The entity rides on the view so the shared onClick can tell which row was tapped.
		imgi_play.setTag(this.items.get(position));
		imgi_play.setOnClickListener(this);

		CollectionEntity entity = (CollectionEntity) getItem(position);
		imageDiskCacheManager.readImage(entity.getResItem().getId(), entity
				.getResItem().getLogoUrl(), ll_item);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		GalmevelResItem resItem = ((CollectionEntity) v.getTag()).getResItem();
		// Type 70 items open the series list, and the extra keys must match those read by
		// CollectionSeriesListActivity. Other NewChannel items go to the player action; any other
		// item is ignored.
		if (70 == resItem.getType()) {
			Intent intent = new Intent(context,
					CollectionSeriesListActivity.class);
			intent.putExtra("key_series_id", resItem.getId());
			intent.putExtra("key_series_name", resItem.getName());
			context.startActivity(intent);
		} else if (resItem instanceof NewChannel) {
			NewChannel channel = (NewChannel) resItem;
			Intent intent = new Intent("galmevel.intent.action.activity.player");
			intent.putExtra("channel", channel);
			context.startActivity(intent);
		}
	}
}
