/*
 * Holds the two layouts and the icon, title, value and arrow views of one list row, tied to an
 * owning ImageListAdapter fixed at construction.
 */
package com.neusoft.iln.common.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ImageListAdapter列表布局样式Item视图
 * 
 */
class ListItemHolder {
	final ImageListAdapter owner;
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	ImageView iconView;
	TextView titleView;
	TextView valueView;
	ImageView arrowView;

	ListItemHolder(ImageListAdapter adapter) {
		owner = adapter;
	}
}
