/*
 * Fills a grid with one numbered cell per channel of a series, and a click on a cell's title opens
 * the player for the channel at that position.
 */
package galmevel.ishipinsdk.collection;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.base.view.ViewHolder;

/**
 * The GridView adapter of the series which have been collected by user.
 * 
 */
public class CollectionSeriesGridAdapter extends AbstractBaseAdapter implements
		View.OnClickListener {

	/**
	 * The resourceIdRetriever of this class.
	 */
	private ResIdRetriever resIdRetriever;

	/**
	 * The default constructor.
	 * 
	 * @param context
	 *            The context.
	 */
	public CollectionSeriesGridAdapter(Context context) {
		super(context);
		resIdRetriever = ResIdRetriever.getInstance(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(resIdRetriever.execute("layout",
							"galmevel_item_collection_serieslist"), parent,
							false);
		}
		TextView titleTextView = (TextView) ViewHolder.get(
				convertView,
				resIdRetriever.execute("id",
						"serieslist_item_textview_title"));
		// Labels are 1-based, so position 0 shows 1.
		titleTextView.setText((position + 1) + "");
		titleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each listener captures its own row position. The items must be NewChannel
				// objects, or the cast fails, and the channel goes to the player under the extra
				// named channel.
				NewChannel channel = (NewChannel) items.get(position);
				Intent intent = new Intent("galmevel.intent.action.activity.player");
				intent.putExtra("channel", channel);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public void onClick(View v) {

	}
}
