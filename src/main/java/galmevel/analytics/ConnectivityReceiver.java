/*
 * Copies connectivity broadcasts into the dispatcher's connected flag, and wakes the dispatcher
 * thread when the network returns.
 */
package galmevel.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class ConnectivityReceiver extends BroadcastReceiver {
	final EventDispatcher dispatcher;
	
	private ConnectivityReceiver(EventDispatcher paramEventDispatcher) {
		this.dispatcher = paramEventDispatcher;
	}
	
	ConnectivityReceiver(EventDispatcher paramEventDispatcher, byte tag) {
		this(paramEventDispatcher);
	}
	
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		Bundle localBundle = paramIntent.getExtras();
		// A broadcast without extras leaves the flag as it was. A missing noConnectivity extra
		// reads as false, so the flag becomes true.
		if (localBundle != null) {
			this.dispatcher.connected = (!localBundle.getBoolean("noConnectivity"));
			if ((this.dispatcher.connected) && (EventDispatcher.instance != null)) {
				// notifyAll must hold the same monitor that the dispatcher's run loop waits on.
				synchronized (EventDispatcher.instance) {
					EventDispatcher.instance.notifyAll();
				}
			}
		}
	}
}
