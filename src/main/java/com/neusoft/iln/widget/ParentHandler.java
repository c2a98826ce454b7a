/*
 * Runs on the looper of the thread that created the parent and turns messages with code 9525 into
 * setProgressBar calls with arg1; any other code is ignored.
 */
package com.neusoft.iln.widget;

import android.os.Handler;
import android.os.Message;

class ParentHandler extends Handler {
    final WUIWebViewParent parent;

    ParentHandler(WUIWebViewParent parent) {
        this.parent = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 9525: // 进度条
                parent.setProgressBar(msg.arg1);
                break;
        }
    }

}
