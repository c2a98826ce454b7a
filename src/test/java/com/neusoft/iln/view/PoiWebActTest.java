/*
 * Drives PoiWebAct, a web screen for one point of interest, through its start-up probe and
 * redirect, an offline start and an address that does not exist. For each case it checks which URL
 * the WebView ends on and which toast shows. open() builds the activity from poi_name and
 * poi_home_url extras after Screens.server() and Screens.phone(). page() takes the WebView out of
 * the WUIWebViewParent, and loaded() polls until that WebView's last loaded URL matches; the other
 * screen tests reuse loaded().
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.widget.WUIWebViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class PoiWebActTest {

	static final String HOME = "http://service.example/wj-app/poi/home/SY001?sysid=861234567890123";

	@Test
	public void probesThePoiAddressFollowsItsRedirectAndLoadsTheHomePage() {
		PoiWebAct poi = open("service.example/wj-app/poi/link/SY001");
		assertEquals("沈阳故宫博物院", ((TextView) poi.findViewById(R.id.title_name)).getText().toString());
		loaded(page(poi), HOME);
	}

	@Test
	public void offlineItShowsTheErrorPageAndTheTitleBarReloadsOnceOnline() {
		ShadowConnectivityManager network = Shadows.shadowOf((ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The current network info is kept so it can be put back later; setting the active network
		// to null makes the screen see no connection.
		NetworkInfo online = ((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		PoiWebAct poi = open("service.example/wj-app/poi/home/SY001");
		loaded(page(poi), "file:///android_asset/404.html");
		assertEquals(poi.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());

		network.setActiveNetworkInfo(online);
		// The reload button in the title bar is what brings the page back; restoring the network
		// alone is not checked to reload.
		poi.findViewById(R.id.btn_reload).performClick();
		loaded(page(poi), HOME);
	}

	@Test
	public void anAddressThatIsNotThereShowsTheErrorPage() {
		PoiWebAct poi = open("service.example/wj-app/poi/home/XX999");
		loaded(page(poi), "file:///android_asset/404.html");
		assertEquals(poi.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	private static PoiWebAct open(String home) {
		Screens.server();
		Screens.phone();
		Intent intent = new Intent().setClassName(App.getInstance(), PoiWebAct.class.getName())
				.putExtra("poi_name", "沈阳故宫博物院").putExtra("poi_home_url", home);
		return Robolectric.buildActivity(PoiWebAct.class, intent).setup().get();
	}

	private static WebView page(PoiWebAct poi) {
		return ((WUIWebViewParent) poi.findViewById(R.id.web_view_parent)).getmWebView();
	}

	/**
	 * Package-visible so the other screen tests share it. It waits, with a limit of 10000 handed
	 * to Screens.runUntil, for the exact URL string, so a different query order or a trailing
	 * slash never matches.
	 */
	static void loaded(WebView page, String url) {
		Screens.runUntil(() -> url.equals(Shadows.shadowOf(page).getLastLoadedUrl()), 10000);
	}
}
