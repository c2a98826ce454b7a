/*
 * Runnable that logs a debug line and refreshes the page's Wi-Fi list, passing whether Wi-Fi is
 * currently enabled.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.Logger;

class WifiStateRefreshTask implements Runnable {
    final NetFragment page;

    WifiStateRefreshTask(NetFragment page) {
        this.page = page;
    }

    @Override
    public void run() {
        Logger.logDebug("NetFra", "one setConnectBox");
        this.page.refreshWifi(Boolean.valueOf(this.page.wifiManager.isWifiEnabled()));
    }
}
