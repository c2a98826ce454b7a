/*
 * Sends broadcasts in Getui's format to the app's receiver and checks the results. The client id
 * is stored and bound on the server, each payload type "t" produces its own notification and
 * intent, and a bad payload produces nothing.
 */
package com.neusoft.iln;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.MainBackend;

@RunWith(AppRunner.class)
public class PushReceiverTest {

	private final App app = App.getInstance();

	@Test
	public void bindsTheClientIdItIsGivenAndShowsAPushedPage() {
		Screens.server();
		Screens.phone();
		// Action 10002 carries the client id, which the app stores in preferences and sends to the
		// server.
		app.sendBroadcast(getui().putExtra("action", 10002).putExtra("clientid", "cid-push-1"));
		Screens.runUntil(() -> "cid-push-1".equals(PrefUtil.getString2(app, "clientid")), 8000);
		// The server now maps this device's system id to the pushed client id.
		assertEquals("cid-push-1", MainBackend.clients.get(DeviceUtil.getSysId(app)));

		PushManager.getInstance().initialize(app);
		// Type 2 with a url gives notification 10004, which opens WebAct with web type 5 and the
		// url as noti_url.
		push("task-1", "{\"t\":\"2\",\"m\":\"周末大促\",\"pn\":\"爱辽宁\",\"url\":\"http://app.portal.example/wj-app/discovery/url/50000001\"}");
		Notification page = notifications().getNotification(10004);
		assertEquals("周末大促", page.extras.getString(Notification.EXTRA_TITLE));
		Intent opens = Shadows.shadowOf(page.contentIntent).getSavedIntent();
		assertEquals("com.neusoft.iln.view.WebAct", opens.getComponent().getClassName());
		assertEquals(5, opens.getIntExtra("web_type_name", 0));
		assertEquals("http://app.portal.example/wj-app/discovery/url/50000001", opens.getStringExtra("noti_url"));
		// The app's feedback for this push joins the task id, the message id and 90001 with "/".
		assertTrue(PushManager.getInstance().getFeedbacks().contains("task-1/msg-task-1/90001"));
	}

	@Test
	public void eachPayloadTypeHasItsNotification() {
		Screens.server();
		PushManager.getInstance().initialize(app);
		// Type 6 gives notification 10003, which names the version and opens a VIEW intent.
		push("task-6", "{\"t\":\"6\",\"v\":\"1.1\",\"m\":\"新版本\"}");
		assertEquals("爱辽宁1.1已发布", notifications().getNotification(10003).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(notifications().getNotification(10003).contentIntent).getSavedIntent().getAction());
		// Type 2 without a url gives notification 10002, which opens WelcomeAct instead of a web
		// page.
		push("task-2", "{\"t\":\"2\",\"pn\":\"爱辽宁\"}");
		Notification welcome = notifications().getNotification(10002);
		assertEquals("我们提供免费WiFi", welcome.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("com.neusoft.iln.view.WelcomeAct",
				Shadows.shadowOf(welcome.contentIntent).getSavedIntent().getComponent().getClassName());
		// Type 5 reuses id 10004, titled with the message text.
		push("task-5", "{\"t\":\"5\",\"m\":\"欢迎回来\"}");
		assertEquals("欢迎回来", notifications().getNotification(10004).extras.getString(Notification.EXTRA_TITLE));

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// A payload that is not JSON and an unknown type 9 both post nothing, which is checked
		// after clearing all notifications.
		push("task-x", "not json");
		push("task-y", "{\"t\":\"9\"}");
		assertEquals(0, notifications().size());
	}

	/** Getui hands a pushed message to the receiver. */
	private void push(String task, String payload) {
		// The payload goes as bytes, and the message id is "msg-" plus the task id, as in
		// "msg-task-1".
		app.sendBroadcast(getui().putExtra("action", 10001).putExtra("payload", payload.getBytes())
				.putExtra("taskid", task).putExtra("messageid", "msg-" + task));
		// Advancing lets the receiver's work finish before the caller asserts.
		Screens.advance(10);
	}

	private Intent getui() {
		// setPackage restricts the broadcast to this app's receivers.
		return new Intent(PushManager.ACTION_MESSAGE).setPackage(app.getPackageName());
	}

	private ShadowNotificationManager notifications() {
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
