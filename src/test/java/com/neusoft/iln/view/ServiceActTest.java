/*
 * Checks ServiceAct, which probes the service terms URL before loading it. On success the WebView
 * shows TERMS; a link that is not there, or a missing network, swaps in the bundled 404 page, the
 * retry layout and a toast. Tapping the retry layout loads the terms again, and the home button
 * finishes the screen.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class ServiceActTest {

	static final String TERMS = "http://203.0.113.20:9215/wj-app-info/service/index.html";

	@Test
	public void probesAndLoadsTheServiceTermsAndClosesFromHome() {
		ServiceAct service = open();
		WebView page = (WebView) service.findViewById(R.id.webview);
		PoiWebActTest.loaded(page, TERMS);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(View.GONE, service.findViewById(R.id.layout_reloading).getVisibility());

		// a link of the page is probed before it loads; one that is not there shows the failure
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://203.0.113.20:9215/wj-app-info/service/old.html");
		PoiWebActTest.loaded(page, "file:///android_asset/404.html");
		assertEquals(View.VISIBLE, service.findViewById(R.id.layout_reloading).getVisibility());
		assertEquals(service.getString(R.string.page_not_found), ShadowToast.getTextOfLatestToast());

		service.findViewById(R.id.home_btn).performClick();
		assertTrue(service.isFinishing());
	}

	@Test
	public void offlineItShowsTheFailureAndATapRetries() {
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network info is saved so it can be put back; null makes the screen see no
		// connection from its first load.
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager network = Shadows.shadowOf(cm);
		network.setActiveNetworkInfo(null);
		ServiceAct service = open();
		WebView page = (WebView) service.findViewById(R.id.webview);
		PoiWebActTest.loaded(page, "file:///android_asset/404.html");
		assertEquals(View.GONE, page.getVisibility());
		// Offline the toast is connection_fail, while the missing link in the other test gives
		// page_not_found.
		assertEquals(service.getString(R.string.connection_fail), ShadowToast.getTextOfLatestToast());

		network.setActiveNetworkInfo(online);
		// The whole retry layout is the tap target, not a button inside it.
		service.findViewById(R.id.layout_reloading).performClick();
		PoiWebActTest.loaded(page, TERMS);
		assertEquals(View.VISIBLE, page.getVisibility());
	}

	private static ServiceAct open() {
		Screens.server();
		return Robolectric.buildActivity(ServiceAct.class,
				new Intent().setClassName(App.getInstance(), ServiceAct.class.getName())).setup().get();
	}
}
