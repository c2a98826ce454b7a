/*
 * Handles a row click by passing the position captured at bind time to the owning ArticleAdapter's
 * index listener.
 */
package com.neusoft.iln.common.adapter;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    final int position;

    ArticleClickListener(ArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.indexListener.onIndexSelected(position);
    }
}
