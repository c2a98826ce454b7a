/*
 * Carries one toast request, and its run, executed on a worker thread, only posts a ToastShower to
 * the main-thread handler, which does the display.
 */
package com.neusoft.iln.util;

import android.content.Context;

final class ToastTask implements Runnable {
    final String message;
    final int duration;
    final Context context;

    ToastTask(String message, int duration, Context context) {
        this.message = message;
        this.duration = duration;
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtil.mainHandler.post(new ToastShower(this));
    }
}
