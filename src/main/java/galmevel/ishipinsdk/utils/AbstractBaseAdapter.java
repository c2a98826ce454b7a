/*
 * Base list adapter that holds a context, a layout inflater and an item list, and answers count,
 * item and id queries from that list, so subclasses only have to build row views.
 */
package galmevel.ishipinsdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import galmevel.volley.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseAdapter extends BaseAdapter {

	protected Context context;

	protected LayoutInflater inflater;

	private List items = new ArrayList();

	public AbstractBaseAdapter(Context context) {
		// Rejects a null context up front, since the inflater and subclasses depend on it.
		if (context == null) {
			throw new IllegalArgumentException("Context is null");
		}

		this.context = context;
		RequestQueueSingleton.getInstance(this.context).getImageLoader();
		this.inflater = LayoutInflater.from(this.context);
		
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getCount and getItem; null is rejected so those calls never meet a null list.
	 */
	public final void setItems(List items) {
		if (items == null) {
			throw new IllegalArgumentException("List is null");
		}
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}
}
