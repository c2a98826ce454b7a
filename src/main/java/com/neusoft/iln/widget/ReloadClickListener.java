/*
 * Handles the error screen's reload button. With a network it shows the WebView again and reloads;
 * otherwise it shows a no-network toast and leaves the error layout in place.
 */
package com.neusoft.iln.widget;

import android.view.View;

import com.neusoft.iln.R;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.ToastUtil;

class ReloadClickListener implements View.OnClickListener {
    final WUIWebViewParent parent;

    ReloadClickListener(WUIWebViewParent parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reload:
                if (NetworkUtil.isNetworkAvailable()) {
                    parent.webView.setVisibility(View.VISIBLE);
                    parent.errorLayout.setVisibility(View.GONE);

                    // 重新加载
                    if (parent.url != null && !parent.url.equals("")) {
                        parent.lastUrl = parent.url;
                    }
                    parent.loadUrl(parent.lastUrl);
                } else {
                    ToastUtil.showResId(parent.context, R.string.no_network_toast);
                }
                break;
        }
    }
}
