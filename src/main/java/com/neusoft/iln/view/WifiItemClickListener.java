/*
 * Item click handler for the Wi-Fi list. It ignores fast repeat clicks, and it ignores clicks
 * while selectedPosition is not -1, that is, while another access point is still being handled.
 */
package com.neusoft.iln.view;

import android.view.View;
import android.widget.AdapterView;

import com.neusoft.iln.biz.wifi.AccessPoint;
import com.neusoft.iln.util.HandlerUtil;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final NetFragment page;

    WifiItemClickListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!HandlerUtil.isFastClick() && this.page.selectedPosition == -1) {
            // List positions are one ahead of apList indices, so position 1 maps to apList index
            // 0. A connected access point is marked disconnected and opens the disconnect dialog
            // without taking selectedPosition.
            if (((AccessPoint) this.page.apList.get(position - 1)).isConnected()) {
                ((AccessPoint) this.page.apList.get(position - 1)).setConnected(false);
                this.page.currentAp = (AccessPoint) this.page.apList.get(position - 1);
                this.page.showDisconnectDialog(view, this.page.currentAp);
                return;
            }
            // Otherwise the index stays in selectedPosition until a dialog handler resets it to
            // -1.
            this.page.selectedPosition = position - 1;
            this.page.currentAp = (AccessPoint) this.page.apList.get(position - 1);
            this.page.onApClick(this.page.currentAp, view);
        }
    }
}
