/*
 * WebView client for the recommend screen. Timeout errors go to the activity's handler as message
 * 9527. shouldOverrideUrlLoading routes links by scheme: http(s) pages load in the same view and
 * update the activity's url, and tel: and sms: open the dialer or messaging app. Other links are
 * mapped through StringUtil.parseViewType, where 1001 opens WebAct. The remaining overrides only
 * defer to the base class.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.util.StringUtil;

/**
 * WebView处理，覆写原始事件监听，处理相应的设置页面拦截和tel:与sms:拦截
 */
class RecommendWebClient extends WebViewClient {
    final RecommendAct activity;
    
    RecommendWebClient(RecommendAct recommendAct) {
        this.activity = recommendAct;
    }
    
    // 拦截超时错误
    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only timeouts are forwarded; for other error codes the page stays as the web view shows
        // it.
        if (errorCode == WebViewClient.ERROR_TIMEOUT) {
            Message message = new Message();
            message.what = 9527;
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // true tells the WebView the app handled the URL itself; only the http(s) branch clears
        // it.
        boolean isOverrided = true;
        if(url.startsWith("http://") || url.startsWith("https://")) {
            // 正常页面跳转
            activity.url = url;
            // activity.url is kept current so that a retry through message 9526 reloads this page.
            activity.webView.loadUrl(url);
            isOverrided = false;
        } else if(url.startsWith("tel:")) {
            // 支持在app内直接拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
        } else if(url.startsWith("sms:")) {// 支持在app内直接发送短信
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms://" + StringUtil.getPhoneNumber(url)));
            intent.putExtra("address", StringUtil.getPhoneNumber(url));
            intent.putExtra("sms_body", StringUtil.getQueryValue(url));
            activity.startActivity(intent);
        } else {// 其它链接
            // View types other than 1001 start nothing, but the URL is still reported as handled.
            switch (StringUtil.parseViewType(url)){
                case 1001:
                    //跳转到订购页面
                    AnalyticsAgent.onEvent(App.getInstance(), "page_to_order");
                    Intent protocol_intent = new Intent();
                    // The explicit class name targets WebAct, with web_type_name 1 as in
                    // OrderClickListener.
                    protocol_intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.WebAct");
                    protocol_intent.putExtra("web_type_name", 1);
                    activity.startActivity(protocol_intent);
                    break;
                default:
                    break;
            }
            return isOverrided ;//在运营内打开新页面但不覆盖原页面
        }
        return isOverrided;
    }
    
}
