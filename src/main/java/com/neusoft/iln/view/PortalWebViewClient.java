/*
 * WebView client that takes over every link by returning true, so the WebView never loads a URL by
 * itself.
 */
package com.neusoft.iln.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PortalWebViewClient extends WebViewClient {
    final ProtalAct activity;

    PortalWebViewClient(ProtalAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only http and https links are handled. Each is saved as portalUrl, then either ends the
        // session through onLogoutSuccess when it is the fixed logout-result address, or starts
        // checkTask on a new thread. Links with other schemes are dropped.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            this.activity.portalUrl = url;
            if (url.equals("http://203.0.113.10:8088/iLN/AggrInfo/mobile/online/logoutResult.jsp")) {
                this.activity.onLogoutSuccess();
            } else {
                new Thread(this.activity.checkTask).start();
            }
        }
        return true;
    }
}
