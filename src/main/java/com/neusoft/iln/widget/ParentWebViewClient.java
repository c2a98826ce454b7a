/*
 * Handles load events and link clicks for the WebView inside WUIWebViewParent. Load and
 * certificate errors switch the parent to its error layout, and pages from one host get a clean-up
 * script after loading. Each clicked link is routed by its scheme to an in-view load with extra
 * parameters, a dialer or SMS screen, a new web screen, or a native page.
 */
package com.neusoft.iln.widget;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.view.WebAct;

import java.util.ArrayList;

class ParentWebViewClient extends WebViewClient {
    final WUIWebViewParent parent;

    ParentWebViewClient(WUIWebViewParent parent) {
        this.parent = parent;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        super.onReceivedError(view, errorCode, description, failingUrl);
        // A timeout also posts code 0 to the parent's handler before the error layout is shown.
        if (errorCode == ERROR_TIMEOUT) {
            Message message = new Message();
            message.what = 0;
            parent.handler.sendMessage(message);

        }
        parent.showError();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        super.onReceivedSslError(view, handler, error);

        parent.showError();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only URLs containing this host get the script, which is loaded into the same view as a
        // javascript: URL. Each element is removed only if it is found, so a page lacking some of
        // them runs the script without error.
        if (url.contains("ximalaya.com")) {
            // 移除页面中的下载和打开按钮及横幅
            StringBuffer jsBuffer = new StringBuffer();
            jsBuffer.append("javascript:");
            jsBuffer.append("var obj1=document.getElementsByClassName(\"btn-dload\")[0];");
            jsBuffer.append("var obj2=document.getElementsByClassName(\"btn-open\")[0];");
            jsBuffer.append("var obj3=document.getElementsByClassName(\"btn-more\")[0];");
            jsBuffer.append("var banner1=document.getElementsByClassName(\"app-dload\")[0];");
            jsBuffer.append("var banner2=document.getElementsByClassName(\"app-dload\")[1];");
            jsBuffer.append("if(obj1){");
            jsBuffer.append("obj1.parentNode.removeChild(obj1);");
            jsBuffer.append("}");
            jsBuffer.append("if(obj2){");
            jsBuffer.append("obj2.parentNode.removeChild(obj2);");
            jsBuffer.append("}");
            jsBuffer.append("if(obj3){");
            jsBuffer.append("obj3.parentNode.removeChild(obj3);");
            jsBuffer.append("}");
            jsBuffer.append("if(banner1){");
            jsBuffer.append("banner1.parentNode.removeChild(banner1);");
            jsBuffer.append("}");
            jsBuffer.append("if(banner2){");
            jsBuffer.append("banner2.parentNode.removeChild(banner2);");
            jsBuffer.append("}");
            parent.webView.loadUrl(jsBuffer.toString());
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always true, so the WebView never follows a link itself; each branch below handles the
        // URL on its own.
        boolean flag = true;

        // Web links are rebuilt by the parent's appendParams from the parameter names in the URL,
        // saved as lastUrl and loaded here. If appendParams sends the user to login, the partly
        // built URL still loads.
        if (url.startsWith("http://") || url.startsWith("https://")) { // 网页情况
            ArrayList<String> list = StringUtil.parseParamPairs(url);
            flag = true;
            parent.lastUrl = parent.appendParams(list, url);
            parent.webView.loadUrl(parent.lastUrl);
        } else if (url.startsWith("tel:")) {    //电话
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

            parent.context.startActivity(i);
        } else if (url.startsWith("sms:")) {
            // StringUtil pulls both the number and the message text from the same URL; the number
            // goes into the URI and again into the address extra.
            Intent i = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("sms://" + StringUtil.getPhoneNumber(url)));//号码
            i.putExtra("address", StringUtil.getPhoneNumber(url));//号码
            i.putExtra("sms_body", StringUtil.getQueryValue(url));//短信内容
            parent.context.startActivity(i);
        } else if (url.startsWith("full:")) {
            Intent intent = new Intent();
            intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.WebAct");
            intent.putExtra("web_type_name", 0);
            intent.putExtra("currUrl", StringUtil.stripFullPrefix(url));
            parent.context.startActivity(intent);
        } else if (url.startsWith("acts:")) {

            // The text after the first acts: marker, up to any second one, is opened in a new
            // WebAct.
            String urlString = url.split("acts:")[1];
            Intent intent = new Intent(parent.context, WebAct.class);
            intent.putExtra("currUrl", urlString);
            parent.context.startActivity(intent);

        } else {
            // Every other scheme becomes a numeric page code, which navigateTo maps to a native
            // screen or a login prompt.
            parent.navigateTo(StringUtil.parseViewType(url));
        }
        return flag;
    }

}
