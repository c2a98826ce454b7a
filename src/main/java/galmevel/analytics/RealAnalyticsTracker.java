/*
 * Turns app lifecycle calls, custom events and crashes into flat string maps and queues each one
 * on EventDispatcher as an AnalyticsEvent2. Each record gets the common network and language
 * fields plus a snapshot of the session-wide ParamStore, which is filled once in the constructor.
 * Most track calls first advance play_id, which lives only in memory, and doid, which is also
 * saved to shared preferences. Timed events go through beginEvent, then optionally
 * appendAttributes, then endEvent, using the dispatcher's own pending queue. A receiver fed by an
 * 8-hour repeating alarm sends keep-alive records until pauseKeepAlive or destroy cancels it.
 */
package galmevel.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import galmevel.base.util.AnalyticsUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

final class RealAnalyticsTracker {

	private Context context;
	private EventDispatcher eventStore;
	private ParamStore params;
	private AlarmManager alarmManager;
	private PendingIntent keepAliveIntent;
	private KeepAliveReceiver keepAliveReceiver;

	/**
	 * Formatted once per tracker. trackAppStart and trackAppExit use it as startdt, so the exit
	 * length spans this tracker's whole lifetime.
	 */
	private String sessionStart;
	private StackTraceFormatter exceptionFormatter;
	/**
	 * This is the dispatcher's own queue, obtained through getParamQueue, and it holds begun
	 * events until endEvent removes them.
	 */
	private LinkedBlockingQueue<Map<String, String>> pendingEvents;

	public RealAnalyticsTracker(Context context) {

		long start = System.currentTimeMillis();

		sessionStart = AnalyticsUtil.formatTime(start);

		this.context = context;
		// Replaces the process-wide default handler with a CrashHandler that is given this tracker
		// and the handler that was installed before it.
		Thread
				.setDefaultUncaughtExceptionHandler(new CrashHandler(this,
						Thread.getDefaultUncaughtExceptionHandler()));
		exceptionFormatter = new StackTraceFormatter();


		eventStore = EventDispatcher.getInstance(context);
		pendingEvents = eventStore.getParamQueue();

		params = new ParamStore();
		params.put("Login_ID", AnalyticsUtil.getCurrentTime()
				+ AnalyticsUtil.getRandom());
		// play_id restarts at 0 for each tracker, while doid resumes from the stored value and
		// falls back to "0".
		params.put("play_id", String.valueOf(0));
		params.put(
				"doid",
				context.getSharedPreferences(
						"shared_preferences_data_statistics", 0)
						.getString("doid", "0"));
		params.put("marketid", AnalyticsUtil.getMarketId(context));
		params.put("app_v", AnalyticsUtil.getAppVersion(context));
		params.put("userid", AnalyticsUtil.getUUID(context));
		params.put("operation_system", "Android");
		params.put("os_version", AnalyticsUtil.getOsVersion());
		params.put("Manufacturer", AnalyticsUtil.getManufacturer());
		params.put("device_type", AnalyticsUtil.getDeviceType());
		params.put("resolution", AnalyticsUtil.getResolution(context));
		params.put("mac", AnalyticsUtil.getLocalMacAddress(context));
		params.put("imei", AnalyticsUtil.getImei(context));
		params.put("referer", "none");
		params.put("ftime", getFirstInstallTime());
		params.put("appkey", AnalyticsUtil.getAppKey(context));

		keepAliveReceiver = new KeepAliveReceiver(this);
		IntentFilter filter = new IntentFilter(
				"galmevel.intent.action.REPORT_KEEP_ALIVE");
		// The receiver is registered only on this context, so keep-alive broadcasts are handled
		// only while that registration lasts.
		context.registerReceiver(keepAliveReceiver, filter);

		// Request code 0 and FLAG_UPDATE_CURRENT return the same PendingIntent for this action,
		// which is what lets alarmManager.cancel stop the repeating alarm.
		keepAliveIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				"galmevel.intent.action.REPORT_KEEP_ALIVE"),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 8*60*60*1000 = 28,800,000 ms fits in an int. The first alarm fires 8 hours after
		// construction, not right away.
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// keep-alive report every 8 hours
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, start + 8 * 60 * 60
				* 1000, 8 * 60 * 60 * 1000, keepAliveIntent);

	}

	/**
	 * Stores the first timestamp seen and returns it on every later run. If the time string comes
	 * back empty, "none" is returned and nothing is saved, so the next run tries again.
	 */
	private String getFirstInstallTime() {

		SharedPreferences configFile = context
				.getSharedPreferences(
						"shared_preferences_data_statistics", 0);
		String firstInstallTime = configFile.getString("ftime", null);

		if (firstInstallTime == null) {
			firstInstallTime = AnalyticsUtil.getCurrentTimeMillisecond();
			if (TextUtils.isEmpty(firstInstallTime)) {
				firstInstallTime = "none";
			} else {
				SharedPreferences.Editor editor = configFile.edit();
				editor.putString("ftime", firstInstallTime);
				editor.commit();
			}
		}

		return firstInstallTime;
	}

	/**
	 * The value is parsed as an int, so a non-numeric value throws NumberFormatException. For
	 * example "4" becomes "5".
	 */
	private void incrementPlayId() {
		long newId = Integer.parseInt(params.get("play_id")) + 1;
		params.put("play_id", String.valueOf(newId));
	}

	/**
	 * Persisted right away with commit, so the counter carries across launches. A stored "41"
	 * becomes "42" on disk.
	 */
	private void incrementDoid() {

		long newId = Integer.parseInt(params.get("doid")) + 1;
		params.put("doid", String.valueOf(newId));

		SharedPreferences data = context.getSharedPreferences(
				"shared_preferences_data_statistics", 0);
		SharedPreferences.Editor editor = data.edit();
		editor.putString("doid", params.get("doid"));
		editor.commit();
	}

	final void setAppKey(String appKey) {
		if (TextUtils.isEmpty(appKey))
			params.put("appkey", AnalyticsUtil.getAppKey(context));
		else
			params.put("appkey", appKey);
	}

	final void setReferer(String value) {
		params.put("referer", value);
	}

	/**
	 * Counters advance twice here. With play_id at 0, the applicationstart record carries 1, and
	 * the keep-alive record carries 2 because buildKeepAliveEvent increments again.
	 */
	final void trackAppStart() {

		incrementPlayId();
		incrementDoid();
		Map<String, String> data = new HashMap<String, String>();
		data.put("startdt", sessionStart);
		sendRecord("applicationstart", data);
		
		sendRecord("custom_event", buildKeepAliveEvent(sessionStart));
		setReferer("pushengine_keepalive");
	}

	/**
	 * length comes from AnalyticsUtil.getTimeLength, measured from the tracker's construction time
	 * to now.
	 */
	final void trackAppExit() {

		incrementPlayId();
		incrementDoid();
		String currentTime = AnalyticsUtil.getCurrentTimeMillisecond();
		Map<String, String> data = new HashMap<String, String>();
		data.put("startdt", sessionStart);
		data.put("stopdt", currentTime);
		data.put("length",
				AnalyticsUtil.getTimeLength(sessionStart, currentTime));
		sendRecord("exit", data);
	}

	/**
	 * An empty eventId throws before any counter changes. The referer is updated only after
	 * sending, so this record carries the previous referer.
	 */
	final void trackEvent(String eventId, Map<String, String> attributes) {

		if (TextUtils.isEmpty(eventId)) {
			throw new IllegalStateException(
					"sendEvent requires eventId to be set");
		}

		incrementPlayId();
		incrementDoid();
		Map<String, String> data = new HashMap<String, String>();
		data.put("startdt", AnalyticsUtil.getCurrentTimeMillisecond());
		data.put("eventid", eventId);
		data.put("attribute", AnalyticsUtil.convertMapToString(attributes));
		sendRecord("custom_event", data);
		setReferer(eventId);
	}

	/**
	 * Merges the new attributes into every pending entry with the same eventid and flag. The flag
	 * is compared exactly as passed, without the null-to-"none" mapping used by beginEvent and
	 * endEvent. If both strings are brace-wrapped, {a=1} and {b=2} give {a=1,b=2}.
	 */
	final void appendAttributes(String eventId, Map<String, String> attributes, String flag) {

		if (TextUtils.isEmpty(eventId)) {
			throw new IllegalStateException(
					"appendAttributes requires eventId to be set");
		}

		if (!pendingEvents.isEmpty()) {
			for (Map<String, String> item : pendingEvents) {
				if (item.get("eventid").equals(eventId)
						&& item.get("flag").equals(flag)) {

					StringBuilder existAttributes = new StringBuilder();
					String preAttributes = item.get("attribute");
					String currentAttributes = AnalyticsUtil
							.convertMapToString(attributes);
					if (currentAttributes != null) {
						currentAttributes = currentAttributes
								.replace("{", "");
						preAttributes = preAttributes.replace("}", ",");
						currentAttributes = existAttributes.append(
								preAttributes).append(currentAttributes)
								.toString();
						item.put("attribute", currentAttributes);
					}
				}
			}
		}
	}

	/**
	 * Only queues the event. Nothing is sent and no counter moves until endEvent finds it.
	 */
	final void beginEvent(String eventId, Map<String, String> attributes, String flag) {

		if (TextUtils.isEmpty(eventId)) {
			throw new IllegalStateException(
					"onEventBegin requires eventId to be set");
		}

		final Map<String, String> data = new HashMap<String, String>();
		data.put("startdt", AnalyticsUtil.getCurrentTimeMillisecond());
		data.put("eventid", eventId);
		data.put("attribute", AnalyticsUtil.convertMapToString(attributes));
		// A null flag is stored as "none"; endEvent maps a null flag to "none" the same way.
		data.put("flag", (flag == null) ? "none" : flag);

		if (!pendingEvents.isEmpty()) {
			for (Map<String, String> event : pendingEvents) {
				if (event.get("eventid").equals(data.get("eventid"))
						&& event.get("flag").equals(data.get("flag"))) {

				}
			}
		}

		// Beginning the same eventid and flag twice leaves two entries queued, and each endEvent
		// removes only the first match in queue order.
		pendingEvents.add(data);
	}

	/**
	 * Sends a record only if a matching pending entry exists. Otherwise nothing is sent and the
	 * counters and referer stay unchanged.
	 */
	final void endEvent(String eventId, String flag) {

		if (TextUtils.isEmpty(eventId)) {
			throw new IllegalStateException(
					"onEventEnd requires eventId to be set");
		}

		// After destroy, eventStore is null, so ending an event is silently ignored.
		if (pendingEvents == null || eventStore == null) {
			return;
		}

		final Map<String, String> temp = new HashMap<String, String>();
		temp.put("action_type", "custom_event");
		temp.put("network", AnalyticsUtil.getNetworkType(context));
		temp.put("access_point", AnalyticsUtil.getApn(context));
		temp.put("l", AnalyticsUtil.getLocalLanguage());

		final Map<String, String> data = new HashMap<String, String>();

		boolean search = false;
		if (!pendingEvents.isEmpty()) {
			for (Map<String, String> event : pendingEvents) {
				if (event.get("eventid").equals(eventId)
						&& event.get("flag").equals((flag == null) ? "none" : flag)) {

					// LinkedBlockingQueue iterators are weakly consistent, so removing during the
					// loop does not throw, and the break stops the iteration right after.
					pendingEvents.remove(event);
					event.remove("flag");
					data.putAll(event);
					search = true;
					break;
				}
			}
		}

		if (search == true) {
			incrementPlayId();
			incrementDoid();

			// The snapshot is merged after the event's own fields, so session parameters overwrite
			// any entry of the same name saved at begin time.
			temp.putAll(params.snapshot());
			data.putAll(temp);
			data.put("referer", params.get("referer"));
			data.put("stopdt", AnalyticsUtil.getCurrentTimeMillisecond());
			data.put("length",
					AnalyticsUtil.getTimeLength(data.get("startdt"),
							data.get("stopdt")));

			AnalyticsEvent2 event = new AnalyticsEvent2();
			// The id is the current millisecond, so two records queued in the same millisecond
			// share an id.
			event.eventId = String.valueOf(System.currentTimeMillis());
			event.eventInfo = AnalyticsUtil.convertMapToString(data);
			event.stored = false;
			eventStore.enqueue(event);

			setReferer(eventId);
		}
	}

	/**
	 * Unlike trackException, this advances play_id and doid before sending.
	 */
	final void trackCrash(String message) {
		incrementPlayId();
		incrementDoid();
		Map<String, String> data = new HashMap<String, String>();
		data.put("exceptionMessage", message);
		sendRecord("crashInfo", data);
	}

	final void trackException(String message, Throwable exception) {

		Map<String, String> data = new HashMap<String, String>();
		data.put("exceptionMessage", exceptionFormatter.format(message,
				exception));
		sendRecord("crashInfo", data);
	}

	/**
	 * Mutates and keeps the caller's map. A startdt the caller supplied is kept, while the
	 * parameter snapshot is merged last and overwrites any caller key with the same name, such as
	 * referer.
	 */
	final void sendRecord(final String actionType, Map<String, String> map) {

		// Records are dropped once destroy has cleared the dispatcher.
		if (eventStore == null) {
			return;
		}

		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put("startdt", (map.containsKey("startdt")) ? map.get("startdt")
				: AnalyticsUtil.getCurrentTimeMillisecond());
		map.put("action_type", actionType);
		map.put("network", AnalyticsUtil.getNetworkType(context));
		map.put("access_point", AnalyticsUtil.getApn(context));
		map.put("l", AnalyticsUtil.getLocalLanguage());

		map.putAll(params.snapshot());

		AnalyticsEvent2 event = new AnalyticsEvent2();
		event.eventId = String.valueOf(System.currentTimeMillis());
		event.eventInfo = AnalyticsUtil.convertMapToString(map);
		// Any record whose text contains "exception" is also written to the error log.
		if (event.eventInfo.contains("exception"))
			Log.e("RealAnalyticsTracker", event.eventInfo);
		event.stored = false;
		eventStore.enqueue(event);
	}

	/**
	 * Building the map already advances both counters, even though this method does not send
	 * anything itself.
	 */
	final Map<String, String> buildKeepAliveEvent(String startdt) {
		incrementPlayId();
		incrementDoid();
		Map<String, String> data = new HashMap<String, String>();
		data.put("startdt", startdt);
		data.put("eventid", "pushengine_keepalive");
		data.put("attribute", null);
		return data;
	}
	
	/**
	 * After this call, eventStore is null, which turns sendRecord and endEvent into no-ops.
	 */
	final void destroy() {
		try {	
			// unregisterReceiver throws if the receiver is not registered, for example after
			// pauseKeepAlive, so the error is caught and printed.
			context.unregisterReceiver(keepAliveReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		alarmManager.cancel(keepAliveIntent);
		eventStore.requestStop();
		eventStore = null;
	}
	
	/**
	 * Stops only the keep-alive alarm and receiver. The dispatcher keeps running, so other
	 * tracking calls still queue records.
	 */
	final void pauseKeepAlive() {
		try {
			context.unregisterReceiver(keepAliveReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		alarmManager.cancel(keepAliveIntent);
	}
}
