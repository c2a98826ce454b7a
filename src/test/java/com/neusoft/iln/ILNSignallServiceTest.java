/*
 * Drives ILNSignallService through a Wi-Fi scan, a connection and a scan without the hotspot,
 * checking the notifications it posts and the SSID stored in App at each step.
 */
package com.neusoft.iln;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.neusoft.iln.view.MainActTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(AppRunner.class)
public class ILNSignallServiceTest {

	/**
	 * A scan line in the form name, MAC, capabilities and signal level; its MAC matches
	 * MainActTest.ILN_MAC.
	 */
	static final String ILN = "i-LiaoNing " + MainActTest.ILN_MAC + " [ESS] -50";
	/**
	 * A second, unrelated network that stays in every scan, so only the hotspot's presence
	 * changes.
	 */
	static final String FREE = "Free 00:11:22:33:44:02 [ESS] -60";

	private final App app = App.getInstance();

	@Test
	public void reportsAnILiaoNingHotspotInRangeThenTheConnectionThenItsLeaving() {
		Screens.server();
		Screens.phone();
		// started as MainAct starts it (MainActTest sees MainAct ask for it)
		Robolectric.buildService(ILNSignallService.class).create().startCommand(0, 1);

		// in range, not connected: the server names its shop
		MainActTest.wifi(null, FREE, ILN);
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// The shop name comes from the server asynchronously, so the test waits for notification
		// 10001 instead of advancing a fixed step.
		Screens.runUntil(() -> notifications().getNotification(10001) != null, 8000);
		Notification nearby = notifications().getNotification(10001);
		assertEquals("附近发现爱辽宁WIFI信号", nearby.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("不小心发现中街大悦城提供爱辽宁WIFI信号", nearby.extras.getString(Notification.EXTRA_TEXT));
		// The tap opens a page with web type 5.
		assertEquals(5, Shadows.shadowOf(nearby.contentIntent).getSavedIntent().getIntExtra("web_type_name", 0));

		// connected to it
		MainActTest.wifi(MainActTest.ILN_MAC, FREE, ILN);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Screens.advance(10);
		// Once connected, the in-range notification 10001 is replaced by the connected
		// notification 10005.
		assertNull(notifications().getNotification(10001));
		Notification connected = notifications().getNotification(10005);
		assertEquals("已连接至爱辽宁,快去体验飞速上网吧~", connected.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("com.neusoft.iln.view.MainAct",
				Shadows.shadowOf(connected.contentIntent).getSavedIntent().getComponent().getClassName());

		// out of its range
		MainActTest.wifi(null, FREE);
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		Screens.advance(10);
		// Leaving the hotspot's range clears every notification and empties the SSID stored in
		// App.
		assertEquals(0, notifications().size());
		assertEquals("", app.getSsid());
	}

	private ShadowNotificationManager notifications() {
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
