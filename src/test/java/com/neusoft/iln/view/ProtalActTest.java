/*
 * Exercises ProtalAct, the portal web screen, by handing URLs straight to its WebViewClient and
 * reading what it stores and shows. One test walks a whole session: the start page, then the
 * online page, whose session data from PagesBackend end up in the portal_params preference, then
 * the log-out link, which ends the session and leads to a toast and the app leaving. The other
 * sends it to a page that does not exist and checks the retry view. read() drains an HTTP response
 * so the online page's HTML can be searched.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.PagesBackend;

@RunWith(AppRunner.class)
public class ProtalActTest {

	/**
	 * The portal's online page; navigating to it is what fills portal_params.
	 */
	static final String ONLINE = "http://203.0.113.10:8088/iLN/AggrInfo/mobile/online/index.jsp";

	@Test
	public void storesThePortalsParametersFromTheOnlinePageAndLeavesOnLogOut() throws Exception {
		Screens.server();
		ProtalAct portal = Robolectric.buildActivity(ProtalAct.class,
				new Intent().setClassName(App.getInstance(), ProtalAct.class.getName())).setup().get();
		WebView page = (WebView) portal.findViewById(R.id.webview);
		WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
		PoiWebActTest.loaded(page, "http://www.baidu.com");
		// Before the online page has been seen, the preference holds "0".
		assertEquals("0", PrefUtil.getString2(App.getInstance(), "portal_params"));

		// the portal sends the browser on to its online page
		client.shouldOverrideUrlLoading(page, ONLINE);
		PoiWebActTest.loaded(page, ONLINE);
		// Sessions are keyed by the device MAC; flowID and Uuid come from the backend per session,
		// so they are read from it instead of being fixed in the expected string.
		JsonObject session = PagesBackend.sessions.get("02-00-00-00-00-00");
		assertEquals("flowID=" + session.get("flowID").getAsString() + "&username=13800000001&userIP=10.20.1.15"
				+ "&userMac=02-00-00-00-00-00&Uuid=" + session.get("Uuid").getAsString()
				+ "&wlanapmac=00-1A-2B-3C-4D-5E&acName=LN-SY-AC01&ssid=i-LiaoNing&isWJAuth=1&wanIP=203.0.113.10",
				PrefUtil.getString2(App.getInstance(), "portal_params"));

		// its log-out link: the app probes it (which ends the session), the page loads and the
		// portal sends the browser on to the log-out result
		HttpURLConnection online = (HttpURLConnection) new URL(ONLINE).openConnection();
		// The log-out URL is taken from the online page's own HTML, so the test follows whatever
		// query the page puts on it.
		Matcher link = Pattern.compile("href=\"([^\"]+logout\\.jsp[^\"]*)\"").matcher(read(online.getInputStream()));
		assertTrue(link.find());
		client.shouldOverrideUrlLoading(page, link.group(1));
		PoiWebActTest.loaded(page, link.group(1));
		assertFalse(PagesBackend.sessions.containsValue(session));
		// A second request with redirects turned off exposes the 302 and its Location, which is
		// then handed to the client as the portal's next navigation.
		HttpURLConnection logout = (HttpURLConnection) new URL(link.group(1)).openConnection();
		logout.setInstanceFollowRedirects(false);
		assertEquals(302, logout.getResponseCode());
		client.shouldOverrideUrlLoading(page, logout.getHeaderField("Location"));
		assertEquals("您已成功下线", ShadowToast.getTextOfLatestToast());
		// the app leaves: this screen closes, or, when it is the app's only one, home shows
		Intent home = Shadows.shadowOf(portal).getNextStartedActivity();
		assertTrue(portal.isFinishing() || home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void aPortalPageThatIsNotThereShowsTheRetryView() {
		Screens.server();
		ProtalAct portal = Robolectric.buildActivity(ProtalAct.class,
				new Intent().setClassName(App.getInstance(), ProtalAct.class.getName())).setup().get();
		WebView page = (WebView) portal.findViewById(R.id.webview);
		PoiWebActTest.loaded(page, "http://www.baidu.com");
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://203.0.113.10:8088/iLN/AggrInfo/mobile/offline/index.jsp");
		// An offline page that is not there ends on the bundled 404 page with the retry layout
		// shown and a page_not_found toast.
		PoiWebActTest.loaded(page, "file:///android_asset/404.html");
		assertEquals(android.view.View.VISIBLE, portal.findViewById(R.id.layout_reloading).getVisibility());
		assertEquals(portal.getString(R.string.page_not_found), ShadowToast.getTextOfLatestToast());
	}

	private static String read(InputStream in) {
		// The \A delimiter matches only at the start of input, so the single token is the whole
		// stream; an empty body gives no token and returns "".
		Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return all.hasNext() ? all.next() : "";
	}
}
