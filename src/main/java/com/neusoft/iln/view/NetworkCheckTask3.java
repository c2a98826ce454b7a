/*
 * Runnable for the recommend screen that posts message 9526 when the network is available, so the
 * handler loads the page; otherwise it does nothing.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

/**
 * 启动网络连接检测
 *
 */
class NetworkCheckTask3 implements Runnable {
    final RecommendAct activity;

    NetworkCheckTask3(RecommendAct recommendAct) {
        this.activity = recommendAct;
    }

    @Override
    public void run() {
        if (NetworkUtil.isNetworkAvailable()) {
            activity.handler.sendEmptyMessage(9526);// 如果网络正常
        }
    }
}
