package com.neusoft.iln.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi broadcasts registered by NetFragment: state changes, scan results and connectivity
 * changes are handed to the page.
 */
class WifiBroadcastReceiver extends BroadcastReceiver {
    final NetFragment page;

    WifiBroadcastReceiver(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            this.page.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN));
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            this.page.onWifiScanned(context, intent);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            this.page.onWifiConnected(context, intent);
        }
    }
}
