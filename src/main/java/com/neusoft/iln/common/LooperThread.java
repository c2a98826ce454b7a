/*
 * Background thread that prepares a Looper and runs its message loop until that Looper quits.
 */
package com.neusoft.iln.common;

import android.os.Looper;

class LooperThread extends Thread {

    final CrashHandler crashHandler;

    LooperThread(CrashHandler handler) {
        super();
        this.crashHandler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        Looper.loop();
    }
}
