/*
 * Passes WebView title and progress events to the owning WUIWebViewParent. A title fills its title
 * view only while that view is empty, and progress drives its progress bar and timer.
 */
package com.neusoft.iln.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ParentChromeClient extends WebChromeClient {
    final WUIWebViewParent parent;

    ParentChromeClient(WUIWebViewParent parent) {
        this.parent = parent;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {//网页抬头

        if (parent.titleView != null) {
            if (parent.titleView.getText() == null || parent.titleView.getText().toString().equals("")) {
                parent.titleView.setText(title);
            }
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Reports lower than lastProgress are dropped; for example, 60 then 40 leaves lastProgress
        // at 60 and skips the super call.
        if (newProgress >= parent.lastProgress) {
            parent.lastProgress = newProgress;
            if (newProgress == 100) {
                parent.stopProgressTimer();
                parent.progressBar.setProgress(parent.doneProgress);
                parent.progressBar.setVisibility(View.GONE);
            } else {
                // A hidden bar below 100 starts a new round: the old timer is stopped, which also
                // zeroes lastProgress, and then the bar is shown and the timer restarted.
                if (parent.progressBar.getVisibility() == View.GONE) {
                    parent.stopProgressTimer();
                    parent.progressBar.setVisibility(View.VISIBLE);
                    parent.startProgressTimer();
                }
            }

            super.onProgressChanged(view, newProgress);
        }
    }

}
