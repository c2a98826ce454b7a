/*
 * Dialog button handler that resets selectedPosition to -1 and has the page's wifiConnector remove
 * the current access point, using that access point's network id.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

class ForgetWifiListener implements DialogInterface.OnClickListener {
    final NetFragment page;

    ForgetWifiListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.page.selectedPosition = -1;
        this.page.wifiConnector.removeNetwork(this.page.currentAp.getNetworkId());
    }
}
