/*
 * Touch listener that records where a gesture starts and ends and, on release, decides whether
 * drawerLayout or contentLayout may intercept touches. It always returns false, so it never
 * consumes the event and the views still handle it.
 */
package com.neusoft.iln.view;

import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final NetFragment page;

    SwipeTouchListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.page.downX = event.getX();
            this.page.downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.page.upX = event.getX();
            this.page.upY = event.getY();
            // Movement under 50 pixels on both axes changes nothing. Vertical movement is tested
            // first, so a gesture from (0,0) down to (80,60) counts as a downward swipe and not a
            // horizontal one.
            if (this.page.downY - this.page.upY > 50.0f) {
                // an upward swipe leaves touch interception as it is
            } else if (this.page.upY - this.page.downY > 50.0f) {
                this.page.drawerLayout.requestDisallowInterceptTouchEvent(true);
                this.page.contentLayout.requestDisallowInterceptTouchEvent(false);
                this.page.drawerLayout.requestDisallowInterceptTouchEvent(true);
                this.page.contentLayout.requestDisallowInterceptTouchEvent(false);
            } else if (this.page.downX - this.page.upX > 50.0f) {
                this.page.drawerLayout.requestDisallowInterceptTouchEvent(false);
                this.page.contentLayout.requestDisallowInterceptTouchEvent(true);
            } else if (this.page.upX - this.page.downX > 50.0f) {
                this.page.drawerLayout.requestDisallowInterceptTouchEvent(false);
                this.page.contentLayout.requestDisallowInterceptTouchEvent(true);
            }
        }
        return false;
    }
}
