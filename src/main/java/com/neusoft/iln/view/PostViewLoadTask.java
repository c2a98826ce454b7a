/*
 * Runnable that tests connectivity and calls PostViewAct.checkUrl with the activity's current url
 * and the online result as a Boolean.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

class PostViewLoadTask implements Runnable {
    final PostViewAct activity;

    PostViewLoadTask(PostViewAct activity) {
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
