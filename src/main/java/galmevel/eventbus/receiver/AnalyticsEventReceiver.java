/*
 * Singleton receiver that turns analytics request events into AnalyticsTracker calls, chosen by
 * the event's handle-type string. getInstance only builds the receiver and does not register it,
 * so a caller must call register() before any event is delivered. Response and info events are
 * accepted but ignored.
 */
package galmevel.eventbus.receiver;

import android.content.Context;
import android.text.TextUtils;

import galmevel.analytics.AnalyticsTracker;
import galmevel.entity.AnalyticsEntity;
import galmevel.eventbus.event.AnalyticsEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;

public class AnalyticsEventReceiver extends AbstractEventReceiver {

	private static AnalyticsEventReceiver instance;

	private AnalyticsEventReceiver(Context context) {
		super(context);
	}

	/**
	 * Double-checked creation: the first caller's context fixes the stored application context,
	 * and later callers get that same receiver whatever context they pass.
	 */
	public static AnalyticsEventReceiver getInstance(Context context) {
		if (instance == null) {
			synchronized (AnalyticsEventReceiver.class) {
				if (instance == null) {
					instance = new AnalyticsEventReceiver(context);
				}
			}
		}
		return instance;
	}

	/**
	 * EventBus calls onEvent on the thread that posted the event, so tracker calls run on that
	 * thread.
	 */
	public void onEvent(AnalyticsEvent event){
		if(event!=null){
			if (event.getType() == EventType.REQUEST) {
				String type = event.getEventHandleType();
				if (type.equals("analytics_appstart")) {
					AnalyticsTracker.sendAppStart(appContext);
				} else if (type.equals("analytics_app_exit")) {
					AnalyticsTracker.sendAppExit(appContext);
				} else if (type.equals("analytics_set_customurl")) {
					String customUrl = event.getCustomTrackerUrl();
					// A null or empty URL is skipped, which leaves the tracker's current URL as it
					// was.
					if (!TextUtils.isEmpty(customUrl)){
						AnalyticsTracker.setCustomTrackerUrl(customUrl);
					}	
				} else {
					// Every remaining handle type reads its arguments from the event's
					// AnalyticsEntity; a type that matches no branch below does nothing.
					AnalyticsEntity entity = event.getData();
					if (type.equals("analytics_event")) {
						AnalyticsTracker.sendEvent(appContext, entity.getEventId(), entity.getmAttributes());
					} else if (type.equals("analytics_eventstart")) {
						AnalyticsTracker.onEventBegin(appContext, entity.getEventId(), entity.getmAttributes(), entity.getFlag());
					} else if (type.equals("analytics_eventend")) {
						AnalyticsTracker.onEventEnd(appContext, entity.getEventId(), entity.getFlag());
					} else if (type.equals("analytics_exception")) {
						Throwable e = entity.getException();
						// With no Throwable the exception is reported by its description text;
						// otherwise it is reported by thread name and the Throwable.
						if (e == null) {
							AnalyticsTracker.sendException(appContext, entity.getDescription());
						} else {
							AnalyticsTracker.sendException(appContext, entity.getThreadName(), e);
						}
					} else if (type.equals("analytics_update")) {
						AnalyticsTracker.sendUpdate(appContext, entity.getPreviousVersion());
					} else if (type.equals("analytics_appendAttributes")) {
						AnalyticsTracker.appendAttributes(appContext, entity.getEventId(), entity.getmAttributes(), entity.getFlag());
					} else if (type.equals("analytics_close")) {
						AnalyticsTracker.close();
					} else if (type.equals("analytics_close_play")) {
						AnalyticsTracker.closeForGalmevel();
					} else if (type.equals("analytics_set_appkey")) {
						AnalyticsTracker.setAppkey(appContext, entity.getAppkey());
					}
				}

			} else if (event.getType() == EventType.RESPONSE) {

			} else if (event.getType() == EventType.INFO) {

			}
		}
		
	}
}
