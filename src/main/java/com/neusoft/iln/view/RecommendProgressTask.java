/*
 * Timer task that advances the recommend screen's progress counter by one interval. It posts the
 * new value as message 9525, so the UI update runs on the handler's thread.
 */
package com.neusoft.iln.view;

import android.os.Message;

import java.util.TimerTask;

/**
 * 开启加载进度条
 *
 */
class RecommendProgressTask extends TimerTask {
    final RecommendAct activity;
    
     RecommendProgressTask(RecommendAct recommendAct) {
         this.activity = recommendAct;
    }
    
    @Override
    public void run() {
        // The counter is updated on the timer thread; only the copy in arg1 reaches the main
        // thread.
        activity.progressCount += activity.progressInterval;
        Message message = new Message();
        message.arg1 = activity.progressCount;
        message.what = 9525;
        activity.handler.sendMessage(message);
    }
};
