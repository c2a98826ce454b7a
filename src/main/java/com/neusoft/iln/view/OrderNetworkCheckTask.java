/*
 * Runnable that tests connectivity with NetworkUtil.isOnline and calls OrderAct.checkUrl with the
 * activity's current url and the result as a Boolean, so the activity handles both outcomes.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

class OrderNetworkCheckTask implements Runnable {
    final OrderAct activity;

    OrderNetworkCheckTask(OrderAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NetworkUtil.isOnline()) {
            this.activity.checkUrl(this.activity.url, Boolean.valueOf(true));
        } else {
            this.activity.checkUrl(this.activity.url, Boolean.valueOf(false));
        }
    }
}
