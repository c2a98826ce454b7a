/*
 * Pulling down ends the refresh animation at once and reloads the WebView's current URL, so any
 * parameters already in that address are kept. Pulling up does nothing.
 */
package com.neusoft.iln.widget;

import com.neusoft.iln.widget.pulltorefresh.OnRefreshListener;
import com.neusoft.iln.widget.pulltorefresh.PullToRefreshBase;

class PullRefreshListener implements OnRefreshListener<WUIWebView> {
    final WUIWebViewParent parent;

    PullRefreshListener(WUIWebViewParent parent) {
        this.parent = parent;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WUIWebView> refreshView) {
        parent.refreshView.onRefreshComplete();
        parent.webView.loadUrl(parent.webView.getUrl());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WUIWebView> refreshView) {

    }

}
