/*
 * Gesture listener for a WUIWebView that reports every fling as handled by returning true,
 * whatever its distance or speed. onDown keeps the SimpleOnGestureListener default of false.
 */
package com.neusoft.iln.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WebViewFlingListener extends GestureDetector.SimpleOnGestureListener {
    final WUIWebView webView;

    WebViewFlingListener(WUIWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (Math.abs(start.getY() - end.getY()) > 100) {
        }
        return true;
    }
}
