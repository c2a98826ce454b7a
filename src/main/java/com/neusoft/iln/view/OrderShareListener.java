/*
 * Share callback for OrderAct. When a share completes it shows the share_success string as a
 * toast. Errors and cancellations have empty handlers, so the user gets no message for them.
 */
package com.neusoft.iln.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.neusoft.iln.R;

import java.util.HashMap;

class OrderShareListener implements PlatformActionListener {
    final OrderAct activity;

    OrderShareListener(OrderAct activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        this.activity.showToast(this.activity.getResources().getString(R.string.share_success));
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
