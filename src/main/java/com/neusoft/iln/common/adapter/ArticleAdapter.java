/*
 * Binds a list of ActivityData records to article_item rows, loading each row's remote image
 * through FinalBitmap with one decoded bitmap as both placeholder and failure image. getView
 * reuses rows through the ArticleViewHolder kept in each view's tag. On each bind it attaches a
 * new ArticleClickListener that reports the row position to the OnIndexSelectListener in
 * indexListener. setArticles only stores the list, so callers call notifyDataSetChanged themselves
 * for new data to show.
 */
package com.neusoft.iln.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.iln.R;
import com.neusoft.iln.util.CodeUtil;
import com.neusoft.iln.http.model.ActivityData;
import com.neusoft.iln.widget.WUIImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ArticleAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ActivityData> articles;
    private FinalBitmap imageLoader;
    private Bitmap placeholderBitmap;
    /**
     * Package-private so ArticleClickListener can read it at click time; it is set through
     * setIndexListener.
     */
    OnIndexSelectListener indexListener;

    public ArticleAdapter(Context context) {
        this.context = context;
        // Starts as an empty list so getCount returns 0 before setArticles is called.
        this.articles = new ArrayList<>();
        imageLoader = FinalBitmap.create(context);
        // Decoded once here and shared by every row.
        placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bitmap);
    }

    public void setArticles(ArrayList<ActivityData> articles) {
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.article_item, null);
            holder = new ArticleViewHolder(this);
            holder.imageView = (WUIImageView) convertView.findViewById(R.id.image);
            holder.titleView = (TextView) convertView.findViewById(R.id.article_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.sourceView = (TextView) convertView.findViewById(R.id.source);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }

        // The view with id date shows the summary, and the view with id source shows the time
        // converted by CodeUtil.toMonthDay.
        holder.dateView.setText(articles.get(position).getSummary());
        holder.titleView.setText(articles.get(position).getTitle());
        holder.sourceView.setText(CodeUtil.toMonthDay(articles.get(position).getTime()));
        // A null URL shows the placeholder directly, so a recycled row never keeps the previous
        // row's picture; other URLs are trimmed of surrounding whitespace before loading.
        if (articles.get(position).getImgUrl() != null) {
            imageLoader.display(holder.imageView, articles.get(position).getImgUrl().trim(), placeholderBitmap, placeholderBitmap);
        } else {
            holder.imageView.setImageBitmap(placeholderBitmap);
        }
        // A new listener on every bind captures the current position, so a recycled row reports
        // its new index and not its old one.
        convertView.setOnClickListener(new ArticleClickListener(this, position));
        return convertView;
    }

    public void setIndexListener(OnIndexSelectListener indexListener) {
        this.indexListener = indexListener;
    }

}
