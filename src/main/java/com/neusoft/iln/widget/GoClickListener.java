package com.neusoft.iln.widget;

import android.view.View;

/**
 * Goes on from the welcome pages, only while the privacy box is checked.
 */
class GoClickListener implements View.OnClickListener {
    final WUIFirstPager pager;

    GoClickListener(WUIFirstPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        if (pager.privacyChecked && pager.goBtnListener != null) {
            pager.goBtnListener.onAction();
        }
    }
}
