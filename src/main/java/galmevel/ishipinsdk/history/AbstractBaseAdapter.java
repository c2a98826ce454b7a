/*
 * Base list adapter that holds an untyped item list, the context and an inflater. Subclasses
 * supply getView and use these fields directly. The count and items come straight from the list,
 * and each item's id is its position.
 */
package galmevel.ishipinsdk.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import galmevel.volley.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseAdapter extends BaseAdapter {
	
	protected List items = new ArrayList();
	protected Context context;
	protected LayoutInflater inflater;
	
	public AbstractBaseAdapter(Context context){
		// A null context is rejected at once, before the inflater is created.
		if(context == null) throw new IllegalArgumentException("Context is null");
		this.context = context;
		RequestQueueSingleton.getInstance(this.context).getImageLoader();
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setItems(List items){
		if(items == null) throw new IllegalArgumentException("List is null");
		// Keeps the caller's list object itself, so later changes the caller makes to that list
		// show after notifyDataSetChanged.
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
		return position;
	}

}
