/*
 * Shows a fixed list of eight feedback categories, each with its own icon pair. The row at
 * selectedIndex gets a dark blue background, white text and the selected icon, and every other row
 * gets white, dark gray and the normal icon. A click goes through FeedbackClickListener, which
 * writes selectedIndex and calls OnFeedbackSelectListener. Rows are reused through the
 * FeedbackViewHolder kept in the view tag.
 */
package com.neusoft.iln.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.iln.R;

public class FeedbackTypeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-private so FeedbackClickListener can call it; set through setFeedbackListener.
     */
    OnFeedbackSelectListener listener;
    /**
     * Starts at 0, so the first category is highlighted before any click.
     */
    int selectedIndex = 0;
    /**
     * The order here must match the case numbers in setNormalIcon and setSelectedIcon, because one
     * position picks both the label and the icon.
     */
    private String[] items = {"改进建议", "连接与信号", "网速问题", "账号相关", "网络覆盖",
            "资费与计费", "业务办理", "其它"};

    public FeedbackTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.feed_back_item, null);
            holder = new FeedbackViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.feedback_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.feedback_icon);
            // The selected or normal branch below sets the icon again on every bind, recycled rows
            // included.
            setNormalIcon(position, holder.iconView);
            convertView.setTag(holder);
        } else {
            holder = (FeedbackViewHolder) convertView.getTag();
        }

        holder.textView.setText(items[position]);
        // Both branches set the background, icon and text colour, so a recycled row that was
        // highlighted is fully reset when it shows an unselected position.
        if (selectedIndex == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.dark_blue));
            setSelectedIcon(position, holder.iconView);
            holder.textView.setTextColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.WHITE);
            setNormalIcon(position, holder.iconView);
            holder.textView.setTextColor(context.getResources().getColor(R.color.dark_gray));
        }

        // A new listener on every bind keeps the captured position in step with the row's current
        // content.
        convertView.setOnClickListener(new FeedbackClickListener(this, position));
        return convertView;
    }

    public void setFeedbackListener(OnFeedbackSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Maps positions 0 to 7 to the unselected icons in the same order as items; any other position
     * leaves the icon unchanged.
     */
    private void setNormalIcon(int position, ImageView icon) {
        switch (position) {
            case 0:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.suggest));
                break;
            case 1:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.singal));
                break;
            case 2:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.network_speed));
                break;
            case 3:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.account));
                break;
            case 4:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cover));
                break;
            case 5:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.calculate_fee));
                break;
            case 6:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.undertake));
                break;
            case 7:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.other));
                break;
        }
    }

    /**
     * Same mapping as setNormalIcon, but with each category's selected drawable; it is used only
     * for the row at selectedIndex.
     */
    private void setSelectedIcon(int position, ImageView icon) {
        switch (position) {
            case 0:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.suggest_selected));
                break;
            case 1:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.singal_selected));
                break;
            case 2:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.network_speed_selected));
                break;
            case 3:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.account_selected));
                break;
            case 4:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cover_selected));
                break;
            case 5:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.calculate_fee_selected));
                break;
            case 6:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.undertake_selected));
                break;
            case 7:
                icon.setImageDrawable(context.getResources().getDrawable(R.drawable.other_selected));
                break;
        }
    }

}
