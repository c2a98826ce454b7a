/*
 * Binds MsgListResponse messages to message_feed_item rows and picks a layout from the content
 * type: a text card (1), a card with one image (2) or a nested list of picture entries (3). Each
 * bind creates new listeners that carry the row position: OpenLinkClickListener on the more view,
 * ItemLongClickListener and ItemOpenClickListener on the nested list, and LongClickListener on the
 * whole row. These listeners read context, messages and listener directly, which is why those
 * fields are package-private. Row views and one ImageListAdapter per row are cached in
 * MessageViewHolder through the view tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.http.model.MsgListResponse;
import com.neusoft.iln.util.CodeUtil;
import com.neusoft.iln.util.DateFormatter;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.widget.WUIListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MessageAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds the list reference passed to setMessages and stays null until then; getCount needs it
     * set.
     */
    ArrayList<MsgListResponse> messages;
    /**
     * May be null; both long-press listeners check for null before calling it.
     */
    OnItemActionListener listener;
    private FinalBitmap imageLoader;
    private Bitmap placeholderBitmap;

    public MessageAdapter(Context context) {
        this.context = context;
        imageLoader = FinalBitmap.create(context);
        // Decoded once and used as both loading and failure image for every card.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap);
    }

    public void setMessages(ArrayList<MsgListResponse> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_feed_item, null);
            holder = new MessageViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.days_interval);
            holder.listView = (WUIListView) convertView.findViewById(R.id.list);
            holder.timeView = (TextView) convertView.findViewById(R.id.message_date);
            holder.sourceView = (TextView) convertView.findViewById(R.id.message_source);
            holder.imageView = (ImageView) convertView.findViewById(R.id.message_image);
            holder.summaryView = (TextView) convertView.findViewById(R.id.message_summary);
            holder.moreView = (TextView) convertView.findViewById(R.id.more);
            holder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.images_layout);
            // Each row holder owns one nested adapter, which the row reuses across binds instead
            // of creating one per message.
            holder.imageAdapter = new ImageListAdapter(context);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // The listeners are replaced on every bind so that their captured position follows the
        // row's current message after recycling.
        bindMessage(holder, messages.get(position));
        holder.moreView.setOnClickListener(new OpenLinkClickListener(this, position));
        holder.listView.setOnItemLongClickListener(new ItemLongClickListener(this, position));
        holder.listView.setOnItemClickListener(new ItemOpenClickListener(this, position));
        convertView.setOnLongClickListener(new LongClickListener(this, position));
        return convertView;
    }

    private void bindMessage(MessageViewHolder holder, MsgListResponse message) {
        // A content type other than 1, 2 or 3 matches no case, so the row keeps the visibility and
        // texts from its previous bind.
        switch (Integer.valueOf(message.getContentType())) {
            case 1:
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.listView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                // The nowtime string acts as a marker: a create time that is null, empty or equal
                // to it is shown as that string in both views. Any other time goes through
                // DateFormatter.formatMessageTime for the title view and CodeUtil.toChineseDate
                // for the source view.
                String time = context.getResources().getString(R.string.nowtime);
                if (message.getCreateTime() != null && !message.getCreateTime().equals("") && !message.getCreateTime().equals(time)) {
                    holder.titleView.setText(DateFormatter.formatMessageTime(message.getCreateTime()));
                    holder.sourceView.setText(CodeUtil.toChineseDate(message.getCreateTime()));
                } else {
                    holder.titleView.setText(time);
                    holder.sourceView.setText(time);
                }
                // The message title goes into the view with id message_date.
                holder.timeView.setText(message.getTitle());

                // Each guard avoids an exception when the list or its first entry is missing, and
                // the empty-string fallback stops a recycled row from keeping the previous
                // message's summary.
                if (message.getDataList() != null && message.getDataList().size() > 0
                        && message.getDataList().get(0) != null && message.getDataList().get(0).getDescription() != null) {
                    holder.summaryView.setText(message.getDataList().get(0).getDescription());
                } else {
                    holder.summaryView.setText("");
                }
                break;

            case 2:
                holder.imagesLayout.setVisibility(View.VISIBLE);
                holder.listView.setVisibility(View.GONE);
                // Unlike case 1, the single image view is shown and filled from the first data
                // entry's picture URL.
                holder.imageView.setVisibility(View.VISIBLE);
                imageLoader.display(holder.imageView, message.getDataList().get(0).getPicUrl(), placeholderBitmap,
                            placeholderBitmap);
                // The view is resized only when the bitmap is already cached; otherwise it keeps
                // its current size. Example: getScreenWidth 1080 minus 50dp at density 3 (150px)
                // gives width 930, so a 600x300 bitmap gives height 465.
                Bitmap bitmap = imageLoader.getBitmapFromCache(message.getDataList().get(0).getPicUrl());
                if (bitmap != null) {
                    ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                    params.width = App.getInstance().getScreenWidth() - DeviceUtil.dipToPx(context, 50.0F);
                    params.height = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * params.width);
                    holder.imageView.setLayoutParams(params);
                }

                // Same create-time rule as case 1.
                String currentTime = context.getResources().getString(R.string.nowtime);
                if (message.getCreateTime() != null && !message.getCreateTime().equals("") && !message.getCreateTime().equals(currentTime)) {
                    holder.titleView.setText(DateFormatter.formatMessageTime(message.getCreateTime()));
                    holder.sourceView.setText(CodeUtil.toChineseDate(message.getCreateTime()));
                } else {
                    holder.titleView.setText(currentTime);
                    holder.sourceView.setText(currentTime);
                }
                holder.timeView.setText(message.getTitle());

                if (message.getDataList() != null && message.getDataList().size() > 0
                        && message.getDataList().get(0) != null && message.getDataList().get(0).getDescription() != null) {
                    holder.summaryView.setText(message.getDataList().get(0).getDescription());
                } else {
                    holder.summaryView.setText("");
                }
                break;

            // Nested list. Source and summary are not updated, and with a null dataList the
            // nested adapter keeps its previous items.
            case 3:
                holder.imagesLayout.setVisibility(View.GONE);
                holder.listView.setVisibility(View.VISIBLE);

                // Same create-time rule as the other cases, applied to the title view only.
                String currTime = context.getResources().getString(R.string.nowtime);
                if (message.getCreateTime() != null && !message.getCreateTime().equals("") && !message.getCreateTime().equals(currTime)) {
                    holder.titleView.setText(DateFormatter.formatMessageTime(message.getCreateTime()));
                } else {
                    holder.titleView.setText(currTime);
                }

                if (message.getDataList() != null) {
                    holder.imageAdapter.setItems(message.getDataList());
                    // Setting the adapter again on every bind makes the nested list rebuild its
                    // rows from the new items, because setItems only stores the list.
                    holder.listView.setAdapter(holder.imageAdapter);
                }
                break;
        }
    }

    /**
     * This listener receives long presses from whole rows and from nested entries; passing null
     * turns these reports off.
     */
    public void setItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

}
