/*
 * Exposes two methods to page JavaScript through Android's @JavascriptInterface bridge and passes
 * each call on unchanged to a CallBackJavaScriptToWebView listener. The listener must be installed
 * with setOnJavaScriptToWebView before the page calls either method.
 */
package com.neusoft.iln.model.webjs;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * 活动页面JavaScript
 */

public class ActivityWebJavaScript {

    Context mContxt;

    public ActivityWebJavaScript(Context c) {
        mContxt = c;
    }

    private CallBackJavaScriptToWebView cJavaScriptToWebView;

    /**
     * JS调用 android 的方法
     *
     * @param str ： JS 需要的参数（分享内容：url或者share）
     */
    @JavascriptInterface
    public void shareWXMoments(String str) {
        // Bridge methods are called on a WebView background thread rather than the UI thread, so
        // the callback has to post any UI work itself.
        cJavaScriptToWebView.shareWXMoments(str);
    }

    @JavascriptInterface
    public void shake(){
        cJavaScriptToWebView.shake();
    }

    public void setOnJavaScriptToWebView(CallBackJavaScriptToWebView callBackJavaScriptToWebView) {
        this.cJavaScriptToWebView = callBackJavaScriptToWebView;
    }

    /**
     * JS调用 android 的回调接口
     */
    public interface CallBackJavaScriptToWebView {
        /**
         * 分享调用触发的方法
         * @param str 参数（分享内容）
         */
        void shareWXMoments(String str);
        /**
         * 摇一摇
         */
        void shake();
    }

}
