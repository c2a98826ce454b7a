/*
 * Listens for the keep-alive broadcast that the tracker's repeating alarm fires, and on each
 * delivery sends one keep-alive custom event through that tracker.
 */
package galmevel.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galmevel.base.util.AnalyticsUtil;

final class KeepAliveReceiver extends BroadcastReceiver {

	final RealAnalyticsTracker realAnalyticsTracker;

	KeepAliveReceiver(final RealAnalyticsTracker tracker) {
		super();
		this.realAnalyticsTracker = tracker;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		
		// buildKeepAliveEvent raises play_id and doid before sendRecord runs. The referer is set
		// afterwards, so it applies to later records and not to this one.
		realAnalyticsTracker.sendRecord("custom_event",
				realAnalyticsTracker.buildKeepAliveEvent(
						AnalyticsUtil.getCurrentTimeMillisecond()));
		realAnalyticsTracker.setReferer("pushengine_keepalive");
	}
}
