/*
 * Caches the views of one wifi_item row, stored in the row's tag so WifiListAdapter.getView binds
 * recycled rows without looking the views up again.
 */
package com.neusoft.iln.common;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class WifiViewHolder
{
	ImageView signalIcon;

	ImageView typeIcon;

	ImageView lockIcon;

	TextView nameText;

	TextView descText;

	ProgressBar progressBar;

	final WifiListAdapter adapter;

	WifiViewHolder(WifiListAdapter adapter)
	{
		this.adapter = adapter;
	}

}
