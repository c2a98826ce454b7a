/*
 * Caches one message row's views and its own nested ImageListAdapter, which is created with the
 * row and reused for every message the row later shows.
 */
package com.neusoft.iln.common.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.iln.widget.WUIListView;

class MessageViewHolder {

    final MessageAdapter adapter;
    TextView titleView;
    TextView timeView;
    TextView sourceView;
    TextView summaryView;
    ImageView imageView;
    WUIListView listView;
    LinearLayout imagesLayout;
    TextView moreView;
    ImageListAdapter imageAdapter;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
