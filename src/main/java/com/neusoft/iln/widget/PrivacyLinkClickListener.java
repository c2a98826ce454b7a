package com.neusoft.iln.widget;

import android.view.View;

/**
 * Opens the privacy statement through the pager's listener.
 */
class PrivacyLinkClickListener implements View.OnClickListener {
    final WUIFirstPager pager;

    PrivacyLinkClickListener(WUIFirstPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        if (pager.privacyBtnListener != null) {
            pager.privacyBtnListener.onAction();
        }
    }
}
