/*
 * Handler that applies NetFragment state changes according to the message code. Code 101 compares
 * the current SSID with the stored last SSID to decide whether to report 996 to the page listener,
 * overwrite stored network data and refresh the list. Codes 2023 and 2024 set the header from a
 * place lookup, and 3001 builds and loads the home page. Codes 100, 3000 and 3003 put the web view
 * into its error state and show a toast, 699 forces a logout, and any other code does nothing.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.ResultHolder;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.http.model.LogoRes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class WifiStateHandler extends Handler {
    final NetFragment page;

    WifiStateHandler(NetFragment page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                this.page.webView.showError();
                this.page.showToast("网络不给力");
                return;
            case 101:
                // getSSID returns the name inside quote marks, so the stored name is wrapped in
                // quotes before comparing: a stored Cafe matches "Cafe". This branch covers a null
                // SSID, the same network as last time, or an unknown SSID.
                if (this.page.wifiManager.getConnectionInfo().getSSID() == null || this.page.wifiManager.getConnectionInfo().getSSID().equals("\"" + App.getInstance().getLastSsid() + "\"") || this.page.wifiManager.getConnectionInfo().getSSID().equals("<unknown ssid>")) {
                    // With no usable current or stored SSID, the listener is told 996, the header
                    // shows the overlook string, and the stored MAC address and SSID are
                    // overwritten with fixed strings.
                    if (this.page.wifiManager.getConnectionInfo().getSSID() == null || this.page.wifiManager.getConnectionInfo().getSSID().equals("") || App.getInstance().getLastSsid() == null || App.getInstance().getLastSsid().equals("") || this.page.wifiManager.getConnectionInfo().getSSID().equals("<unknown ssid>")) {
                        ResultHolder holder2 = new ResultHolder();
                        holder2.code = 996;
                        this.page.listener.onItemSelected(holder2);
                        this.page.headerText.setText(this.page.getResources().getString(R.string.overlook));
                        App.getInstance().setMacAddress("00000000000000000");
                        App.getInstance().setLastSsid("00000000");
                        // With no selection pending the list is refreshed at once; otherwise
                        // updateRunnable runs on a new thread.
                        if (this.page.selectedPosition == -1) {
                            this.page.refreshWifi(Boolean.valueOf(this.page.wifiManager.isWifiEnabled()));
                            return;
                        } else {
                            new Thread(this.page.updateRunnable).start();
                            return;
                        }
                    }
                    // Same network as last time, so only the list is refreshed.
                    this.page.refreshWifi(Boolean.valueOf(this.page.wifiManager.isWifiEnabled()));
                    return;
                }
                // A different network than last time: the listener gets 996, and the list is
                // refreshed only if no item is selected.
                ResultHolder holder = new ResultHolder();
                holder.code = 996;
                this.page.listener.onItemSelected(holder);
                if (this.page.selectedPosition == -1) {
                    this.page.refreshWifi(Boolean.valueOf(this.page.wifiManager.isWifiEnabled()));
                    return;
                }
                return;
            case 699:
                ((BaseActivity) this.page.context).forceLogout(false);
                return;
            case 2023:
                // msg.obj is a LogoRes or null. A null or failed result sets a fixed header with
                // no toast, an empty name also shows an unknown-place toast, and a real name is
                // welcomed and shown in the header.
                LogoRes res = (LogoRes) msg.obj;
                if (res == null || res.failed) {
                    this.page.headerText.setText("这儿");
                    return;
                } else if (res.getName() == null || res.getName().equals("")) {
                    this.page.showToast("未知地点");
                    this.page.headerText.setText("这儿");
                    return;
                } else {
                    this.page.showToast("欢迎来到" + res.getName());
                    this.page.headerText.setText(res.getName());
                    return;
                }
            case 2024:
                this.page.showToast("未知地点");
                this.page.headerText.setText("这儿");
                return;
            case 3001:
                Logger.logDebug("NetFra", "访问成功" + this.page.homeUrl);
                try {
                    String macAddress = App.getInstance().getMacAddress();
                    String wifiName = App.getInstance().getLastSsid();
                    // The home URL is a fixed base, then the URL-encoded last SSID, then the
                    // stored MAC address. If encoding throws, the previous homeUrl is loaded
                    // instead.
                    this.page.homeUrl = "http://app.wifi-portal.example/wj-app/mac/website/01/" + URLEncoder.encode(wifiName, "UTF-8") + "/" + macAddress;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                this.page.webView.loadUrl(this.page.homeUrl);
                return;
            case 3000:
                // Codes 3000 and 3003 differ only in which string resource the toast shows.
                this.page.webView.showError();
                ToastUtil.showResId(this.page.context, R.string.network_read_failed);
                return;
            case 3003:
                this.page.webView.showError();
                ToastUtil.showResId(this.page.context, R.string.network_seriously_poor);
                return;
            default:
                return;
        }
    }
}
