/*
 * Runs on the timer thread: each tick adds timerInterval to the parent's progress and posts the
 * total under code 9525, so the handler updates the bar on its own thread.
 */
package com.neusoft.iln.widget;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final WUIWebViewParent parent;

    ProgressTimerTask(WUIWebViewParent parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.progress = parent.progress + parent.timerInterval;
        Message message = new Message();
        message.arg1 = parent.progress;
        message.what = 9525;
        parent.handler.sendMessage(message);

    }
}
