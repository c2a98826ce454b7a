/*
 * Caches the views of one poi_item row so PoiListAdapter skips repeated findViewById calls.
 */
package com.neusoft.iln.common;

import android.widget.ImageView;
import android.widget.TextView;

class PoiViewHolder
{
	ImageView icon;

	TextView nameText;

	TextView addrText;

	TextView distanceText;
	
	TextView tagText;
}
