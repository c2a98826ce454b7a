/*
 * Rows reuse a ChoiceViewHolder through the view tag, and every row except the last shows a
 * divider. The names and values fields are package-private so SingleChoiceClickListener can read
 * them. Both arrays must be the same length, because one position indexes both.
 */
package com.neusoft.iln.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.iln.R;
import com.neusoft.iln.util.StringUtil;

/**
 * Lists StringUtil.cityNames. A click passes the name and the value at the same index.
 */
public class SingleChoiceAdapter extends BaseAdapter {

    private Context context;
    String[] values;
    String[] names;
    OnChoiceListener listener;
    /**
     * Starts at -1, meaning no row has been chosen; SingleChoiceClickListener sets it on a click.
     */
    int selectedPosition = -1;

    public SingleChoiceAdapter(Context context) {
        this.context = context;
        // Both fields point at the StringUtil arrays themselves rather than copies.
        names = StringUtil.cityNames;
        values = StringUtil.cityCodes;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.settings_item_clickable, null);
            holder = new ChoiceViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.title);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }

        holder.textView.setText(names[position]);
        // The last row hides its divider with INVISIBLE, which keeps its space; every other row
        // resets it to VISIBLE because rows are recycled. Example: with 5 names, only position 4
        // hides it.
        if (position == names.length - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener on every bind keeps the position correct after recycling.
        convertView.setOnClickListener(new SingleChoiceClickListener(this, position));
        return convertView;
    }

    public void setChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }
}
