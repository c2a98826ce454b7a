/*
 * Runnable that calls NetworkUtil.isOnline, discards the result and sends nothing to the page.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

class NetworkCheckEmptyTask implements Runnable {
    final NetFragment page;

    NetworkCheckEmptyTask(NetFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        NetworkUtil.isOnline();
    }
}
