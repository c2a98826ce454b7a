/*
 * List adapter that renders PoiIntro entries into poi_item rows and reuses rows through a
 * PoiViewHolder kept in each row's tag. Each row shows the name, the address and the distance
 * string as given, plus a recommend tag only when the type is "1". setPois only swaps the list, so
 * the caller must call notifyDataSetChanged to redraw.
 */
package com.neusoft.iln.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.neusoft.iln.R;
import com.neusoft.iln.model.PoiIntro;

import java.util.ArrayList;

/**
 * POI列表的适配器类
 */
public class PoiListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<PoiIntro> pois;

    private PoiIntro currentPoi;

    public void setPois(ArrayList<PoiIntro> pois) {
        this.pois = pois;
    }

    public PoiListAdapter(Context c, ArrayList<PoiIntro> pois) {
        this.context = c;
        this.pois = pois;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return pois == null ? 0 : pois.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        return pois != null && (position >= 0) && (position < getCount()) ? pois.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PoiViewHolder holder;
        // A new row is inflated and its views are cached in a holder. A recycled row takes the
        // holder from its tag, so the ids are looked up once per row.
        if (view == null) {
            holder = new PoiViewHolder();
            view = inflater.inflate(R.layout.poi_item, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.text_poi_name);
            holder.addrText = (TextView) view.findViewById(R.id.text_poi_addr);
            holder.distanceText = (TextView) view.findViewById(R.id.text_poi_distance);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.tagText = (TextView) view.findViewById(R.id.recommend_tag);
            view.setTag(holder);
        } else {
            holder = (PoiViewHolder) view.getTag();
        }

        // currentPoi is overwritten on every bind, so it holds only the row drawn last.
        currentPoi = pois.get(position);
        holder.nameText.setText(currentPoi.getName());
        holder.addrText.setText(currentPoi.getAddr());
        // parseDouble throws on a null or non-numeric latitude or longitude, so both must be
        // numeric strings.
        LatLng temp = new LatLng(
                Double.parseDouble(currentPoi.getLatitude()), Double.parseDouble(currentPoi.getLongitude()));
        holder.distanceText.setText(currentPoi.getDistance());
        // Both branches set visibility because a recycled row may still show the tag of its
        // previous item.
        if (currentPoi.getType() != null && currentPoi.getType().equals("1")) {
            holder.tagText.setVisibility(View.VISIBLE);
        } else {
            holder.tagText.setVisibility(View.GONE);
        }
        return view;

    }
}
