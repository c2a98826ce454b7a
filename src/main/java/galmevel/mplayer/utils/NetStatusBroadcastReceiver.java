/*
 * Turns each connectivity broadcast into one empty message on the given handler, with no details
 * about the network; the handler's looper decides which thread sees it.
 */
package galmevel.mplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Tells the player's handler about connectivity changes: message 1 when a network is connected,
 * 2 when none is.
 */
public class NetStatusBroadcastReceiver extends BroadcastReceiver {

	public static final int NET_CONNECTED = 1;
	public static final int NET_DISCONNECTED = 2;

	private final Handler handler;

	public NetStatusBroadcastReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so registering this for extra actions sends no messages for
		// them.
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network, so it sends
		// NET_DISCONNECTED.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		// Every connectivity broadcast sends a message, even when the state has not changed since
		// the last one.
		handler.sendEmptyMessage(connected ? NET_CONNECTED : NET_DISCONNECTED);
	}
}
