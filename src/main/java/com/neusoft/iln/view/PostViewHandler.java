/*
 * Handler that forwards each message's what code to PostViewAct.showLoadResult and ignores any
 * object the message carries.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

class PostViewHandler extends Handler {
    final PostViewAct activity;

    PostViewHandler(PostViewAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.showLoadResult(msg.what);
    }
}
