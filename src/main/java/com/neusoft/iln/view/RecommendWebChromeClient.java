/*
 * Chrome client that mirrors the page's load progress into RecommendAct's progress bar and timer,
 * and shows the page title in titleText.
 */
package com.neusoft.iln.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RecommendWebChromeClient extends WebChromeClient {
    final RecommendAct activity;

    RecommendWebChromeClient(RecommendAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        this.activity.pageProgress = progress;
        // At 100 the timer stops, and the bar is filled to progressDuration before it is hidden.
        if (progress == 100) {
            this.activity.stopProgress();
            this.activity.progressBar.setProgress(this.activity.progressDuration);
            this.activity.progressBar.setVisibility(View.GONE);
        } else if (this.activity.progressBar.getVisibility() == 8 && !this.activity.isFinishing()) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
            this.activity.startProgressTimer();
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.activity.titleText.setText(title);
        super.onReceivedTitle(view, title);
    }
}
