package com.neusoft.iln.common.adapter;

import android.widget.ImageView;

/**
 * ImageAdapter内容的视图
 * 
 */
class ImageHolder {
	/**
	 * Icon view cache for one ImageAdapter item; owner is fixed at construction.
	 */
	final ImageAdapter owner;

	ImageView iconView;

	ImageHolder(ImageAdapter adapter) {
		owner = adapter;
	}
}
