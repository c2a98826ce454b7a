/*
 * Main-thread handler for the recommend screen that turns messages from background tasks and the
 * web client into UI changes. 9526 shows and loads the web view, 9527 switches to the error layout
 * after a timeout, and 9525 forwards arg1 as the new progress value.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.neusoft.iln.util.Logger;

/**
 * 主线程的消息处理
 * 
 * 
 */
class RecommendHandler extends Handler {
    final RecommendAct activity;

    RecommendHandler(RecommendAct recommendAct) {
        this.activity = recommendAct;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 9526:
            activity.webView.setVisibility(View.VISIBLE);
            activity.errorLayout.setVisibility(View.GONE);
            // Loads activity.url, which RecommendWebClient keeps current, so a retry reloads the
            // last page followed.
            activity.webView.loadUrl(activity.url);
            break;
        case 9527:
            activity.titleText.setText("连接未成功，请重试");
            Logger.logObject("===》 收到消息: webView超时");
            // Stops the load before hiding the view, so the timed-out page does not keep loading
            // behind the error layout.
            activity.webView.stopLoading();
            activity.webView.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.stopProgress();
            break;
        case 9525:
            activity.updateProgress(msg.arg1);
            break;
        default:
            break;
        }
    }
}
