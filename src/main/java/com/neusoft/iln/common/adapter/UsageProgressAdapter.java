/*
 * Binds a list of OfferRes usage records to rows showing the offer name, the used amount in M, the
 * total in M and a TextSeekBar whose progress is the used share as a whole percent. getView reuses
 * recycled rows through a SeekBarHolder kept in the view's tag, and every value is read from the
 * list last given to setItems.
 */
package com.neusoft.iln.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.iln.R;
import com.neusoft.iln.http.model.OfferRes;
import com.neusoft.iln.widget.TextSeekBar;

import java.util.ArrayList;
import java.util.List;

public class UsageProgressAdapter extends BaseAdapter {
    private List<OfferRes> items;
    private Context context;
    private Drawable progressDrawable;

    public UsageProgressAdapter(Context context, boolean atPoi) {
        super();
        this.context = context;
        // Starts with an empty list so getCount returns 0 before setItems is first called.
        items = new ArrayList<OfferRes>();
    }

    public void setItems(List<OfferRes> products) {
        // Keeps the given list itself, not a copy; it must not be null, since getCount and getView
        // call it directly.
        items = products;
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
            // Inflated only when no recycled row is offered; the holder goes into the tag so later
            // binds of this row skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_home_usageprogress, null);
            SeekBarHolder holder = new SeekBarHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.product_name);
            holder.minLabel = (TextView) convertView.findViewById(R.id.min_label);
            holder.seekBar = (TextSeekBar) convertView.findViewById(R.id.seekbar);
            holder.maxLabel = (TextView) convertView.findViewById(R.id.max_label);

            convertView.setTag(holder);
        }
        SeekBarHolder holder = (SeekBarHolder) convertView.getTag();
        holder.titleView.setText(items.get(position).getOfferName());
        // The unit is appended to the raw strings, so inflow "30" and total "120" show as "30M"
        // and "/120M".
        holder.minLabel.setText(items.get(position).getInflow() + "M");
        holder.maxLabel.setText("/" + items.get(position).getTotal() + "M");
        // The drawable is loaded again on each bind and passed with the percent to the
        // TextSeekBar.
        progressDrawable = context.getResources().getDrawable(R.drawable.progressbar_status);
        holder.seekBar.setProgress(calcPercent(items.get(position).getInflow(), items.get(position).getTotal()), progressDrawable);

        return convertView;
    }

    /**
     * Divides as floats, scales by 100 and truncates toward zero: "30" over "120" gives 25, and
     * "1" over "3" gives 33. A null or non-numeric string throws from Float.valueOf; a total of
     * "0" gives infinity, which the int cast turns into Integer.MAX_VALUE, and "0" over "0" gives
     * NaN, which becomes 0.
     */
    private int calcPercent(String inflow, String total) {
        return (int) (Float.valueOf(inflow) / Float.valueOf(total) * 100);
    }
}
