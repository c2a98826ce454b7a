/*
 * Renders a list of MsgContentItem entries from the message_item layout. The first row shows a
 * large picture with a caption, and every later row shows a compact layout with a small picture
 * and text. Pictures load through FinalBitmap with one shared placeholder. MessageAdapter gives
 * each message row holder its own instance, fills it with a message's data list and sets it on the
 * nested list view.
 */
package com.neusoft.iln.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.http.model.MsgContentItem;
import com.neusoft.iln.util.DeviceUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ImageListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as null, so setItems must run before the adapter is attached because getCount reads
     * its size.
     */
    private ArrayList<MsgContentItem> items = null;
    private FinalBitmap imageLoader;
    private Bitmap placeholderBitmap;

    public ImageListAdapter(Context context) {
        this.context = context;
        imageLoader = FinalBitmap.create(context);
        // Decoded once and used by every row as both loading and failure image.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap);
    }

    public void setItems(ArrayList<MsgContentItem> items) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_item, null);
            holder = new ListItemHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.message_item_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.message_item_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.right_arrow);
            holder.valueView = (TextView) convertView.findViewById(R.id.value);
            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        // 第一项显示大图，其余项显示小图
        if (position == 0) {
            // Both layouts are toggled on every bind, because a recycled row may have last shown
            // the other kind of position.
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.GONE);
            imageLoader.display(holder.iconView, items.get(position).getPicUrl(), placeholderBitmap,
                    placeholderBitmap);
            // The height follows the bitmap's aspect ratio only when the bitmap is already cached;
            // on a first load the view keeps its current size until the row is bound again.
            // Example: screen width 720 minus 50dp at density 2 (100px) gives width 620, so an
            // 800x400 bitmap gives height 310.
            Bitmap bitmap = imageLoader.getBitmapFromCache(items.get(position).getPicUrl());
            if (bitmap != null) {
                ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
                params.width = App.getInstance().getScreenWidth() - DeviceUtil.dipToPx(context, 50.0F);
                params.height = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * params.width);
                holder.iconView.setLayoutParams(params);
            }

            holder.titleView.setText(items.get(position).getDescription());
        } else {
            holder.topLayout.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            // For later rows the picture goes into the view with id right_arrow, and the
            // description goes into the view with id value.
            imageLoader.display(holder.arrowView, items.get(position).getPicUrl(), placeholderBitmap,
                    placeholderBitmap);
            holder.valueView.setText(items.get(position).getDescription());
        }

        return convertView;
    }

}
