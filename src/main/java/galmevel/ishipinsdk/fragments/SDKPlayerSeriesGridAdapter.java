/*
 * Shows each series entry as its 1-based number, one per position, and colours the entry at
 * selectedPosition with the selected colour and every other entry with the normal colour.
 * setSelectedPosition only stores the value, so the caller must refresh the adapter to see the
 * change.
 */
package galmevel.ishipinsdk.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galmevel.base.util.ResIdRetriever;
import galmevel.base.view.ViewHolder;
import galmevel.ishipinsdk.utils.AbstractBaseAdapter;

public class SDKPlayerSeriesGridAdapter extends AbstractBaseAdapter {
	/**
	 * -1 matches no position, since positions start at 0, so no entry is highlighted until a
	 * position is set.
	 */
	private int selectedPosition = -1; 
	private ResIdRetriever resIdRetriever;
	
	public SDKPlayerSeriesGridAdapter(Context context){
		super(context);
		resIdRetriever = ResIdRetriever.getInstance(context);
	}
	
	
	/** 获取选中项的位置 */
	public final int getSelectedPosition() { return selectedPosition; }

	/** 设置选中项的位置 */
	public final void setSelectedPosition(int position) { this.selectedPosition = position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and a new row is inflated only when none is passed in.
		if(convertView == null){
			convertView = inflater.inflate(resIdRetriever.execute("layout", "galmevel_item_player_serieslist"), parent, false);
		}
		TextView tv_title = ViewHolder.get(convertView, resIdRetriever.execute("id", "serieslist_item_textview_title"));
		// The label is 1-based, so position 0 shows "1".
		tv_title.setText((position + 1) + "");
		// Both branches set a colour because a recycled row may still carry the colour from its
		// previous position.
		if(selectedPosition == position){
			tv_title.setTextColor(context.getResources().getColor(resIdRetriever.execute("color", "galmevel_player_serieslist_textcolor_selected")));
		}
		else{
			tv_title.setTextColor(context.getResources().getColor(resIdRetriever.execute("color", "galmevel_player_serieslist_textcolor_normal")));
		}
		return convertView;
	}

}
