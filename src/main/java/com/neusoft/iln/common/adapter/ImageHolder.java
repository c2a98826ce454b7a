package com.neusoft.iln.common.adapter;

import android.widget.ImageView;

/**
 * ImageListAdapter内容的视图
 * 
 */
class ImageHolder {
	/**
	 * Icon view cache for one ImageListAdapter item; owner is fixed at construction.
	 */
	final ImageListAdapter owner;

	ImageView iconView;

	ImageHolder(ImageListAdapter adapter) {
		owner = adapter;
	}
}
