/*
 * Global-layout callback that removes itself on the first layout pass and then calls
 * page.scheduleRefresh, so the refresh is scheduled once, after listContainer has been laid out.
 */
package com.neusoft.iln.view;

import android.os.Build;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NetFragment page;

    LayoutReadyListener(NetFragment page) {
        this.page = page;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // The removeOnGlobalLayoutListener name exists only from API 16; older devices need the
        // deprecated spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.page.listContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.page.listContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        this.page.scheduleRefresh();
    }
}
