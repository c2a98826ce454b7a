/*
 * On a click, stores the row position as the adapter's selectedIndex and then reports that
 * position to the adapter's feedback listener; the highlight changes on the rows' next bind.
 */
package com.neusoft.iln.common.adapter;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackTypeAdapter adapter;
    final int position;

    FeedbackClickListener(FeedbackTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        adapter.listener.onFeedbackSelected(position);
    }
}
