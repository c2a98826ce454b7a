/*
 * Handler that passes each message's what code to OrderAct.showLoadResult, ignoring the message's
 * object and arguments.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

class OrderActHandler extends Handler {
    final OrderAct activity;

    OrderActHandler(OrderAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.showLoadResult(msg.what);
    }
}
