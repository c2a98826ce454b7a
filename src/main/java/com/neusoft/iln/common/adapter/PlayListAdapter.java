/*
 * Shows a list of strings as rows, setting each row's TextView to the matching string.
 */
package com.neusoft.iln.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.iln.R;

import java.util.ArrayList;

/**
 * Rows of the play list, one line of text each.
 */
public class PlayListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays empty until setItems. The list passed there is held, not copied, so it must be
     * non-null, and later changes to it need another notifyDataSetChanged.
     */
    private ArrayList<String> items = new ArrayList<String>();

    public PlayListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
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
        if (convertView == null) {
            // The root of play_list_item must itself be a TextView, because the row view is cast
            // to one below.
            convertView = LayoutInflater.from(context).inflate(R.layout.play_list_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }
}
