/*
 * Feeds a list of ads to an adapter view. getView inflates one item layout per row and has
 * FinalBitmap load the ad's obj URL into it. A single placeholder bitmap, decoded once in the
 * constructor, is passed for both bitmap arguments.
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

import net.tsz.afinal.FinalBitmap;

import com.neusoft.iln.R;
import com.neusoft.iln.http.model.AdRes;

import java.util.ArrayList;

/**
 * The splash ads for a ViewFlow: one full-size image per ad, loaded from the ad's obj URL.
 */
public class BannerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount works before setData is called. setData replaces the reference, so
     * it must not be given null.
     */
    private ArrayList<AdRes> ads = new ArrayList<AdRes>();
    private FinalBitmap imageLoader;
    private Bitmap placeholderBitmap;

    public BannerAdapter(Context context) {
        this.context = context;
        imageLoader = FinalBitmap.create(context);
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap);
    }

    public void setData(ArrayList<AdRes> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of welcome_ad_item must be an ImageView, because the view is cast to one
            // below; recycled views are reused unchanged.
            convertView = LayoutInflater.from(context).inflate(R.layout.welcome_ad_item, parent, false);
        }
        imageLoader.display((ImageView) convertView, ads.get(position).getObj(), placeholderBitmap,
                placeholderBitmap);
        return convertView;
    }
}
