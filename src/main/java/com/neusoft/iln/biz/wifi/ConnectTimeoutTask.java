/*
 * Runs once on the manager's timer and posts timeout code 2 to its handler, so the timeout is
 * handled on the handler's thread rather than the timer thread.
 */
package com.neusoft.iln.biz.wifi;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask
{

    final WifiConnectionManager owner;

    ConnectTimeoutTask(WifiConnectionManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.handler.sendEmptyMessage(2);
    }
}
