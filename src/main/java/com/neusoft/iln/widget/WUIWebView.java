/*
 * Preconfigures a WebView for app pages: the constructor enables JavaScript and storage, disables
 * caching, zoom and saved form data, tags the user agent, turns on cookies and points cache and
 * database paths at private app directories. A Chrome client built with this view is attached, and
 * the back key steps through page history before falling through to the default handling.
 */
package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView.
 * 
 * 
 */
public class WUIWebView extends WebView {

    private WebView webView;

    private Context context;

    private GestureDetector.OnGestureListener gestureListener = new WebViewFlingListener(
            WUIWebView.this);

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebView#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webView is this same view, set in the constructor; consuming the back key here keeps the
        // host from leaving while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Instantiates a new wUI web view.
     *
     * @param context the context
     */
    public WUIWebView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new wUI web view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WUIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // onKeyDown works through this self-reference, so it must be set before any key event
        // arrives.
        this.webView = this;


        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 不允许新窗口打开
        webSetting.setSupportMultipleWindows(false);
        // 不允许缩放
        webSetting.setSupportZoom(false);
        // 不保存表单数据
        webSetting.setSaveFormData(false);
        // 加载缓存方式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁用密码记忆
        webSetting.setSavePassword(false);
        // 在user-agent中加入新的标识
        String ua = webSetting.getUserAgentString() + " ExampleAgent/1.0.0";
        webSetting.setUserAgentString(ua);

        // 同步cookie
        CookieSyncManager.createInstance(context);
        // createInstance above must run before CookieSyncManager.getInstance, which fails if no
        // instance was created.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();



        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);

        // App cache cap is 1024 * 1024 * 3 = 3,145,728 bytes (3 MB).
        webSetting.setAppCacheMaxSize(1024 * 1024 * 3);
        // getDir with mode 0 (MODE_PRIVATE) creates the directory if needed; the database and
        // geolocation paths share the same databases directory.
        webSetting.setAppCachePath(this.context.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.context.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.context.getDir("databases", 0).getPath());
        webSetting.setGeolocationEnabled(true);


        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.setWebChromeClient(new WUIWebChromeClient(WUIWebView.this));
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onScrollChanged(int, int, int, int)
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Adds nothing to WebView's scroll handling; offsets pass straight through.
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
