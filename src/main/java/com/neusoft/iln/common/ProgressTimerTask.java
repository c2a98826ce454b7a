/*
 * Runs on the Timer's thread. Each tick adds timerPeriod to the adapter's elapsed value and posts
 * the total as a 9525 message to the adapter's handler.
 */
package com.neusoft.iln.common;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final WifiListAdapter adapter;

	ProgressTimerTask(WifiListAdapter a) {
		adapter = a;
	}

	public void run() {
		adapter.elapsed = adapter.elapsed + adapter.timerPeriod;
		Message m = new Message();
		m.arg1 = adapter.elapsed;
		m.what = 9525;
		adapter.handler.sendMessage(m);
	}
}
