package galmevel.ishipinsdk.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import galmevel.volley.RequestQueueSingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter holding a list of items, the context and a layout inflater.
 */
public abstract class AbstractBaseAdapter extends BaseAdapter {

	protected Context context;

	protected LayoutInflater inflater;

	protected List items = new ArrayList();

	/**
	 * 
	 * The constructor of this class.
	 * 
	 * @param context
	 *            The context, must not be null.
	 */
	public AbstractBaseAdapter(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context is null");
		}
		this.context = context;
		RequestQueueSingleton.getInstance(this.context).getImageLoader();
		// Inflater comes from the same context, which was already checked for null above.
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 
	 * Set the list of items.
	 * 
	 * @param items
	 *            The items, must not be null.
	 */
	public final void setItems(List items) {
		if (items == null) {
			throw new IllegalArgumentException("List is null");
		}
		// The list is kept by reference, not copied, so a caller that removes from it changes what
		// getCount and getItem return.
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
		// The id is the position, so ids shift when an earlier item is removed.
		return position;
	}

}
