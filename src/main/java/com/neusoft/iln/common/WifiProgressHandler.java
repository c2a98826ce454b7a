/*
 * Receives progress ticks on its looper thread, copies arg1 into the adapter's progress and calls
 * notifyDataSetChanged so getView redraws the bar.
 */
package com.neusoft.iln.common;

import android.os.Handler;
import android.os.Message;

class WifiProgressHandler extends Handler {
	final WifiListAdapter adapter;

	WifiProgressHandler(WifiListAdapter a) {
		adapter = a;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);

		switch (msg.what) {
		case 9525:
			adapter.progress = msg.arg1;
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
