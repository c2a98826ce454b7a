package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import galmevel.base.NewChannel;
import galmevel.ishipinsdk.AdvertiseActivity;
import galmevel.ishipinsdk.download.DownloadActivity;
import galmevel.ishipinsdk.history.PlayHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.CmsBackend;
import standin.MediaBackend;

/**
 * The video portal that VideoAct hosts (IShiPinFragment), against the stand-in's link host and
 * pages. Its helpers (start, loaded, links, link, click, page) serve the SDK's other tests too.
 */
@RunWith(AppRunner.class)
public class VideoActTest {

	/**
	 * A regex prefix that accepts any of three hosts before /web/, so assertions hold whichever
	 * host the portal was told to use; callers append the language folder and page, as in PAGE +
	 * "zh/index\\.html\\?isTitle=0".
	 */
	private static final String PAGE = "http://(ishipin-sdk-web\\.galmevel\\.com|172\\.31\\.0\\.2|192\\.168\\.2\\.2)/web/";

	/**
	 * Runs before every test because loaded, page and lookups all rely on the server that
	 * Screens.server() provides.
	 */
	@Before
	public void freshProcess() {
		Screens.server();
	}

	@Test
	public void videoLoadsTheHomePageThatTheLinkHostNames() throws Exception {
		// CmsBackend.requests is static and shared by all tests, so the count is taken first and
		// the check below only asks that it grew.
		int lookups = lookups();
		VideoAct act = start("video");
		String url = loaded(act);
		assertTrue(url, url.matches(PAGE + "zh/index\\.html\\?isTitle=0"));
		assertTrue(lookups() > lookups);
		assertEquals("在线视频", ((TextView) act.findViewById(R.id.common_title)).getText().toString());
		// The home page must carry at least one playonline link, since the other tests click links
		// taken from this page.
		assertTrue(page(url).contains("dopoolinnersdk://playonline?"));
	}

	@Test
	public void tvLoadsTheLiveCategoryPage() throws Exception {
		VideoAct act = start("tv");
		assertTrue(loaded(act).matches(PAGE + "zh/livelink\\.html\\?isTitle=0"));
		assertEquals("在线电视", ((TextView) act.findViewById(R.id.common_title)).getText().toString());
		// The home button must finish the activity rather than navigate inside the portal.
		act.findViewById(R.id.home_btn).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void withoutNetworkTheErrorViewShowsAndReloadFetchesThePage() throws Exception {
		// The network is removed before start, so the activity is created offline.
		network(null, null);
		int lookups = lookups();
		VideoAct act = start("video");
		// Advances the scheduler 500 ms so that UI work the activity posts with a delay has run
		// before the visibility checks.
		Screens.advance(500);
		assertEquals(View.VISIBLE, view(act, "galmevel_ll_hint").getVisibility());
		assertEquals(View.GONE, web(act).getVisibility());
		// An unchanged count shows that no version lookup was made while offline.
		assertEquals(lookups, lookups());

		view(act, "galmevel_reload_img").performClick();
		assertEquals("no page without a network", lookups, lookups());
		assertEquals(act.getString(R.string.galmevel_no_network), ShadowToast.getTextOfLatestToast());
		// A connected Wi-Fi network with a quoted SSID, in the form Android reports it; the second
		// reload click must now find the home page.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED), "\"ILN-Free\"");
		view(act, "galmevel_reload_img").performClick();
		assertTrue(loaded(act).matches(PAGE + "zh/index\\.html\\?isTitle=0"));
	}

	@Test
	public void aNetworkChangeReloadsThePortal() throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The test starts online so that the portal has already loaded before the connection
		// drops.
		network(wifi, "\"ILN-Free\"");
		VideoAct act = start("video");
		loaded(act);

		// The broadcast alone, with no click, must switch the portal to the hint view.
		network(null, null);
		assertEquals(View.VISIBLE, view(act, "galmevel_ll_hint").getVisibility());
		assertEquals(View.GONE, web(act).getVisibility());

		// Copied into a final local so the lambda below can compare against it.
		final int lookups = lookups();
		// A different SSID on the same connected network; the test waits up to 10 s for a new
		// lookup and then expects the hint hidden as INVISIBLE, not GONE.
		network(wifi, "\"ILN-Station\"");
		Screens.runUntil(() -> lookups() > lookups, 10000);
		assertEquals(View.INVISIBLE, view(act, "galmevel_ll_hint").getVisibility());
	}

	@Test
	public void playHistoryAndDownloadLinksOpenTheirScreens() throws Exception {
		VideoAct act = start("video");
		List<String> links = links(loaded(act));

		// The playonline link must start the player action with a NewChannel parcel whose id,
		// type, URL and name come from the link's videoId 1001.
		click(act, link(links, "playonline?type=vod&videoId=1001"));
		Intent play = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals("galmevel.intent.action.activity.player", play.getAction());
		NewChannel channel = play.getParcelableExtra("channel");
		assertEquals(1001, channel.getId());
		assertEquals(80, channel.getType());
		// MediaBackend.location gives the play URL the backend serves for that id, so the expected
		// value follows the backend rather than a copied string.
		assertEquals(MediaBackend.location(1001), channel.getUrl());
		assertEquals("辽河风光", channel.getName());

		// Each of these links must start an explicit activity, checked by the component's class
		// name.
		click(act, link(links, "enterplayhistory"));
		assertEquals(PlayHistoryActivity.class.getName(), Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		click(act, link(links, "enterdownload"));
		assertEquals(DownloadActivity.class.getName(), Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDownloadLinkAsksBeforeItDownloads() throws Exception {
		VideoAct act = start("video");
		// A download link must not start at once: it shows a dialog titled with the video's name
		// and the mobile-network question.
		click(act, link(links(loaded(act)), "download?type=vod&videoId=1002"));
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("沈阳故宫", ((TextView) dialog.findViewById(id(act, "alertTitle"))).getText().toString());
		assertEquals(act.getString(R.string.galmevel_decision_download_mobilenet),
				((TextView) dialog.findViewById(id(act, "message"))).getText().toString());
		// Confirming closes the dialog and toasts the start message followed by the name, for
		// example the start text plus 沈阳故宫.
		dialog.findViewById(id(act, "btn_positive")).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(act.getString(R.string.galmevel_start_downloading_video) + "沈阳故宫", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAdvertiseLinkOpensItsPageWithTitleAndClose() throws Exception {
		VideoAct act = start("video");
		String page = loaded(act);
		// A dopframe link must open AdvertiseActivity; followAction gives the activity started
		// from act.
		click(act, link(links(page), "dopframe?url="));
		Activity ad = Screens.followAction(act).get();
		assertTrue(ad instanceof AdvertiseActivity);
		String adUrl = page.substring(0, page.lastIndexOf('/') + 1) + "ad.html";
		assertEquals(adUrl, ad.getIntent().getStringExtra("url"));
		WebView adWeb = (WebView) ad.findViewById(id(ad, "advertise_webview_content"));
		assertEquals(adUrl, Shadows.shadowOf(adWeb).getLastLoadedUrl());

		// the page's own title, as the web view reports it once the page is read
		Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page(adUrl));
		assertTrue(title.find());
		// Robolectric's WebView does not read pages, so the title callback is invoked here by hand
		// with the title parsed from the fetched HTML.
		Shadows.shadowOf(adWeb).getWebChromeClient().onReceivedTitle(adWeb, title.group(1));
		assertEquals("在线视频 · 推荐", ((TextView) ad.findViewById(id(ad, "advertise_tv_title"))).getText().toString());
		ad.findViewById(id(ad, "advertise_btn_close")).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void theLanguageLinkLooksThePageUpAgainInThatLanguage() throws Exception {
		VideoAct act = start("video");
		click(act, link(links(loaded(act)), "switchlanguage?languageType=en"));
		final WebView web = web(act);
		// Switching language makes the portal load again; the test polls up to 10 s for a URL
		// under /web/en/.
		Screens.runUntil(() -> Shadows.shadowOf(web).getLastLoadedUrl().contains("/web/en/"), 10000);
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().matches(PAGE + "en/index\\.html\\?isTitle=0"));
		// The chosen language must also be saved in the "language_share" preferences.
		assertEquals("en", act.getSharedPreferences("language_share", Context.MODE_PRIVATE).getString("language_type", null));
	}

	/**
	 * Builds the activity with the mode in the "play_model" extra and takes it through setup, so
	 * it is created, started and resumed before it is returned.
	 */
	public static VideoAct start(String mode) {
		return Robolectric.buildActivity(VideoAct.class, new Intent().putExtra("play_model", mode)).setup().get();
	}

	/** Waits for the portal's web view to be given its page, and answers that page's URL. */
	public static String loaded(VideoAct act) {
		// Polls for up to 10 s until the shadow web view records a loaded URL.
		final WebView web = web(act);
		Screens.runUntil(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
		return Shadows.shadowOf(web).getLastLoadedUrl();
	}

	/** Makes the phone's network the one given (none for null), as Android tells its apps. */
	private static void network(NetworkInfo info, String ssid) {
		// Sets the active network (null means none) and the Wi-Fi connection info, then broadcasts
		// CONNECTIVITY_ACTION with EXTRA_NO_CONNECTIVITY true exactly when info is null, and
		// advances 100 ms so receivers have run.
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// With a null SSID the Wi-Fi info is left as newly created.
		if (ssid != null) {
			Shadows.shadowOf(wifi).setSSID(ssid);
		}
		Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
				info == null));
		Screens.advance(100);
	}

	/** The SDK's links on a page of the stand-in, in page order. */
	public static List<String> links(String url) throws Exception {
		List<String> out = new ArrayList<String>();
		Matcher m = Pattern.compile("href=\"(dopoolinnersdk://[^\"]+)\"").matcher(page(url));
		while (m.find()) {
			out.add(m.group(1));
		}
		return out;
	}

	/**
	 * Returns the first link beginning with the scheme plus start, so a prefix such as
	 * "download?type=vod&videoId=1002" matches even when more parameters follow; with no match it
	 * fails the test and lists every link found.
	 */
	public static String link(List<String> links, String start) {
		for (String link : links) {
			if (link.startsWith("dopoolinnersdk://" + start)) {
				return link;
			}
		}
		throw new AssertionError("no link " + start + " in " + links);
	}

	/** Follows a link of the page as the web view hands it to the portal. */
	public static void click(VideoAct act, String link) {
		WebView web = web(act);
		// The portal's web view client must claim the link by returning true; the 1100 ms advance
		// then lets the delayed handling of the click run.
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Screens.advance(1100);
	}

	public static String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Anything but 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// Reads until read returns 0 or -1 and decodes the bytes as UTF-8, so Chinese page text
		// compares with the strings in the tests.
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	private static int lookups() {
		int n = 0;
		// Iterates while holding the lock on CmsBackend.requests, and counts only requests that
		// end in the version file path.
		synchronized (CmsBackend.requests) {
			for (String r : CmsBackend.requests) {
				n += r.endsWith("/web/ver_0.0.1a.json") ? 1 : 0;
			}
		}
		return n;
	}

	private static WebView web(Activity act) {
		return (WebView) view(act, "galmevel_web");
	}

	private static View view(Activity act, String name) {
		View v = act.findViewById(id(act, name));
		assertNotNull(name, v);
		return v;
	}

	/**
	 * SDK views are found by resource name, because their ids are looked up at run time; an
	 * unknown name gives 0, and view then fails on the null it finds.
	 */
	private static int id(Activity act, String name) {
		return act.getResources().getIdentifier(name, "id", act.getPackageName());
	}
}
