/*
 * Runnable that sets the activity's loading flag first, so the flag is already set during the
 * check, then calls PoiWebAct.checkUrl with the current url and the online result.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

class PoiWebLoadTask implements Runnable {
    final PoiWebAct activity;

    PoiWebLoadTask(PoiWebAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loading = true;
        if (NetworkUtil.isOnline()) {
            this.activity.checkUrl(this.activity.url, Boolean.valueOf(true));
        } else {
            this.activity.checkUrl(this.activity.url, Boolean.valueOf(false));
        }
    }
}
