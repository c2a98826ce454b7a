package com.neusoft.iln.widget;

import android.view.View;

/**
 * Keeps the pager's privacy flag in step with its checkbox and reports the tap.
 */
class PrivacyCheckClickListener implements View.OnClickListener {
    final WUIFirstPager pager;

    PrivacyCheckClickListener(WUIFirstPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.privacyChecked = pager.privacyCheck.isChecked();
        if (pager.privacyCheckListener != null) {
            pager.privacyCheckListener.onAction();
        }
    }
}
