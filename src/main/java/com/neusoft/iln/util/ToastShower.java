/*
 * Runs on the main thread and shows a ToastTask's text through the single shared toast, all under
 * ToastUtil.lock. It cancels and reuses the toast when one exists, or creates it on first use.
 */
package com.neusoft.iln.util;

import android.widget.Toast;

class ToastShower implements Runnable {
    final ToastTask task;

    ToastShower(ToastTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (ToastUtil.lock) {
            if (ToastUtil.toast != null) {
                ToastUtil.toast.cancel();
                ToastUtil.toast.setText(task.message);
                ToastUtil.toast.setDuration(task.duration);
            } else {
                ToastUtil.toast = Toast.makeText(task.context, task.message, task.duration);
            }
            ToastUtil.toast.show();
        }
    }
}
