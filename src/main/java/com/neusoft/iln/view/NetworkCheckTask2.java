/*
 * Runnable that checks connectivity and posts an empty message to the page's handler: 3001 when
 * online, 100 when offline.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

class NetworkCheckTask2 implements Runnable {
    final NetFragment page;

    NetworkCheckTask2(NetFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (NetworkUtil.isOnline()) {
            this.page.handler.sendEmptyMessage(3001);
        } else {
            this.page.handler.sendEmptyMessage(100);
        }
    }
}
