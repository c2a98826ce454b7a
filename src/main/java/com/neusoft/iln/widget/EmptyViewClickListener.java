package com.neusoft.iln.widget;

import android.view.View;

/**
 * Hands a tap on the empty view's image to its callback.
 */
class EmptyViewClickListener implements View.OnClickListener {
    final WUIEmptyView emptyView;

    EmptyViewClickListener(WUIEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View v) {
        if (emptyView.clickListener != null) {
            emptyView.clickListener.onView(v);
        }
    }
}
