package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager, which is not served here. There is no push
 * server: initialize gives this install a client id (kept in the app's own preferences) and hands
 * it to the app's push receiver in the broadcast that receiver reads (extras "action" 10002 and
 * "clientid"); feedback receipts are recorded, nothing is sent.
 */
public class PushManager {

	/** The broadcast action the app's push receiver is registered for in the manifest. */
	public static final String ACTION_MESSAGE = "com.igexin.sdk.action.MESSAGE";

	private static final String TAG = "PushManager";
	private static final String PREFS = "push_stub";
	private static final PushManager instance = new PushManager();

	private final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean running;

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		running = true;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			// Made here at random, whereas with Getui the client id is handed out by its push
			// server.
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		Intent intent = new Intent(ACTION_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		if (!running || taskId == null || messageId == null) {
			return false;
		}
		feedbacks.add(taskId + "/" + messageId + "/" + actionId);
		Log.d(TAG, "feedback " + taskId + " " + messageId + " " + actionId);
		return true;
	}

	/** The receipts sent so far, each as "taskid/messageid/actionid". */
	public List<String> getFeedbacks() {
		synchronized (feedbacks) {
			return new ArrayList<String>(feedbacks);
		}
	}

	public void stopService(Context context) {
		running = false;
	}
}
