/*
 * Caches the image view and three text views of one article row, stored in the row's tag so reuse
 * skips findViewById.
 */
package com.neusoft.iln.common.adapter;

import android.widget.TextView;

import com.neusoft.iln.widget.WUIImageView;

class ArticleViewHolder {

    final ArticleAdapter adapter;
    WUIImageView imageView;
    TextView titleView;
    TextView dateView;
    TextView sourceView;

    ArticleViewHolder(ArticleAdapter adapter) {
        this.adapter = adapter;
    }

}
