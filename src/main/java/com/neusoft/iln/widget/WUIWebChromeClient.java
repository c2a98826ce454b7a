/*
 * Chrome client for a WUIWebView that keeps the default title and progress handling. For a
 * JavaScript prompt, it logs the page URL at debug level before handing the prompt to the default
 * handling.
 */
package com.neusoft.iln.widget;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.neusoft.iln.util.Logger;

public class WUIWebChromeClient extends WebChromeClient {
    final WUIWebView webView;

    public WUIWebChromeClient(WUIWebView mWebView) {
        webView = mWebView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.logDebug("WUIWebview", "onJsPrompt " + url);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
