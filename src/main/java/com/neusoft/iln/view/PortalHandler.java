/*
 * Handler that hands each message's what code to ProtalAct.showPortalStatus and ignores the rest
 * of the message.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

class PortalHandler extends Handler {
    final ProtalAct activity;

    PortalHandler(ProtalAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.showPortalStatus(msg.what);
    }
}
