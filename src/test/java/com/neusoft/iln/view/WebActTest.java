/*
 * Drives WebAct, the app's in-app browser, under Robolectric: opening it with each kind of start
 * intent, following its links, and using its JavaScript bridge. open starts the server and the
 * phone state before building the activity, page digs the WebView out of WUIWebViewParent, and
 * loaded waits for an exact URL. route hands a URL to the web view client and returns the activity
 * it started, and bridge fetches the interface the page calls as "bridge". signIn decides whether
 * a user or a visitor is signed in, which changes how view: codes and sharing behave.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.UserInfoRes;
import com.neusoft.iln.model.webjs.ActivityWebJavaScript;
import com.neusoft.iln.widget.WUIWebViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(AppRunner.class)
public class WebActTest {

	/**
	 * Two portal page URLs used as a page and as the link followed from it.
	 */
	static final String ORDER = "http://app.portal.example/wj-app/discovery/url/50000001";
	static final String AUDIO = "http://app.portal.example/wj-app/discovery/url/30000001";

	@Test
	public void probesAndLoadsThePageGoesBackThroughItsHistoryAndCloses() {
		// Type 1 with no other extra must load ORDER.
		WebAct web = open(new Intent().putExtra("web_type_name", 1));
		WebView page = page(web);
		loaded(page, ORDER);
		// a link on the page
		Shadows.shadowOf(page).pushEntryToHistory(ORDER);
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AUDIO);
		assertEquals(AUDIO, Shadows.shadowOf(page).getLastLoadedUrl());
		Shadows.shadowOf(page).pushEntryToHistory(AUDIO);

		// With two history entries, back must go back once in the page rather than close the
		// activity.
		web.findViewById(R.id.back_image).performClick();
		assertEquals(1, Shadows.shadowOf(page).getGoBackInvocations());
		// pulled down, the page it shows loads again
		pullDown(web.findViewById(R.id.ptrwv_content));
		assertEquals(ORDER, Shadows.shadowOf(page).getLastLoadedUrl());
		// the page's shake: the phone vibrates a second and plays the shake sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
		bridge(page).shake();
		// The shake must vibrate for 1000 ms.
		assertEquals(1000, Shadows.shadowOf((Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(View.VISIBLE, web.findViewById(R.id.close_web).getVisibility());
		web.findViewById(R.id.close_web).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void eachTypeLoadsItsPageAndAnUnreachableOneShowsTheErrorPage() {
		// An explicit currUrl is loaded as given.
		loaded(page(open(new Intent().putExtra("currUrl", "http://app.portal.example/wj-app-info/help/index.html"))),
				"http://app.portal.example/wj-app-info/help/index.html");
		loaded(page(open(new Intent().putExtra("web_type_name", 2).putExtra("poi_home_url",
				"app.portal.example/wj-app/discovery/url/30000001"))), AUDIO + "?sysid=861234567890123");
		// Type 4 shows the bundled privacy page from the assets.
		assertEquals("file:///android_asset/privacy.html",
				Shadows.shadowOf(page(open(new Intent().putExtra("web_type_name", 4)))).getLastLoadedUrl());
		// Type 6 ignores the extras and loads its fixed service address.
		loaded(page(open(new Intent().putExtra("web_type_name", 6))),
				"http://203.0.113.42:9215/wj-app-info/service/index.html");

		// A noti_url the server cannot serve makes the browser show the bundled 404 page.
		WebAct gone = open(new Intent().putExtra("web_type_name", 5).putExtra("noti_url",
				"http://app.portal.example/wj-app/discovery/url/99999999"));
		loaded(page(gone), "file:///android_asset/404.html");
	}

	@Test
	public void pageCodesOpenTheirScreensAndAskAVisitorToLogInFirst() {
		// A visitor first: simple schemes and most view: codes work without an account.
		signIn(false);
		WebAct web = open(new Intent().putExtra("web_type_name", 1));
		WebView page = page(web);
		ShadowActivity shadow = Shadows.shadowOf(web);
		// tel: starts a dial intent, and sms: moves the body parameter into "sms_body".
		assertEquals(Intent.ACTION_DIAL, route(page, shadow, "tel:024123456").getAction());
		Intent sms = route(page, shadow, "sms:10086?body=cx");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("cx", sms.getStringExtra("sms_body"));
		assertEquals(AUDIO, route(page, shadow, "full:" + AUDIO).getStringExtra("currUrl"));
		assertEquals(AUDIO, route(page, shadow, "acts:" + AUDIO).getStringExtra("currUrl"));
		// "view:50000001" reopens the browser as type 1.
		assertEquals(1, route(page, shadow, "view:50000001").getIntExtra("web_type_name", 0));
		// For a visitor, view:30000008 starts LoginAct for result with request code 1001 instead
		// of its screen.
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "view:30000008");
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);
		// the JavaScript bridge: a visitor is sent to log in before sharing
		bridge(page).shareWXMoments("{\"title\":\"t\",\"content\":\"c\",\"webUrl\":\"" + ORDER + "\"}");
		assertEquals(LoginAct.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// A signed-in user reopens the browser, so the same codes now lead to their own screens.
		signIn(true);
		web = open(new Intent().putExtra("web_type_name", 1));
		page = page(web);
		shadow = Shadows.shadowOf(web);
		assertEquals(ActivityAct.class.getName(), route(page, shadow, "view:30000008").getComponent().getClassName());
		// Codes 30000003 and 30000004 open the video screen in the "video" and "tv" modes that
		// VideoAct reads from "play_model".
		assertEquals("video", route(page, shadow, "view:30000003").getStringExtra("play_model"));
		assertEquals("tv", route(page, shadow, "view:30000004").getStringExtra("play_model"));
		assertEquals(AUDIO, route(page, shadow, "view:30000001").getStringExtra("currUrl"));
		// the user key the page asks for (neusoft_param "uu") starts with two random letters
		Set<String> prefixes = new HashSet<String>();
		// Twenty requests for the uu parameter; each value must start with two capital letters,
		// and more than one distinct pair must appear, which fails only if every draw repeats the
		// same pair.
		for (int i = 0; i < 20; i++) {
			Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ORDER + "?neusoft_param=uu");
			String url = Shadows.shadowOf(page).getLastLoadedUrl();
			// Takes everything after "&uu=" and URL-decodes it, so uu must be the last parameter
			// of the loaded URL.
			String uu = URLDecoder.decode(url.substring(url.indexOf("&uu=") + 4));
			assertTrue(uu, uu.substring(0, 2).matches("[A-Z]{2}"));
			prefixes.add(uu.substring(0, 2));
		}
		assertTrue(prefixes.toString(), prefixes.size() > 1);

		// Signed in, the share goes through: after a 10 ms advance the last recorded share is to
		// WechatMoments and carries the page URL.
		bridge(page).shareWXMoments("{\"title\":\"爱辽宁\",\"content\":\"c\",\"webUrl\":\"" + ORDER + "\"}");
		Screens.advance(10);
		List<String> shares = ShareSDK.getShares();
		assertTrue(shares.get(shares.size() - 1).startsWith("WechatMoments: "));
		assertTrue(shares.get(shares.size() - 1).contains("url=" + ORDER));
	}

	/** Starts the browser as its callers do, with the stand-in server, and lets its probe answer. */
	static WebAct open(Intent intent) {
		// Sets the intent's class to WebAct so that callers can pass a bare intent with only
		// extras.
		Screens.server();
		Screens.phone();
		intent.setClassName(App.getInstance(), WebAct.class.getName());
		return Robolectric.buildActivity(WebAct.class, intent).setup().get();
	}

	/** Pulls the view down from its top and lets it go. */
	static void pullDown(View layout) {
		// Presses at y=10, moves in 50 px steps from 60 to 610 with event times offset by the same
		// number of ms, releases at 610 after 700 ms, then advances 500 ms so the refresh runs.
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 610; y += 50) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 610, 0));
		Screens.advance(500);
	}

	static WebView page(WebAct web) {
		// The page is the WebView inside WUIWebViewParent, not a view with its own id.
		return ((WUIWebViewParent) web.findViewById(R.id.wuiWebView)).getmWebView();
	}

	static void loaded(WebView page, String url) {
		// Waits up to 10 s until the last loaded URL equals url exactly.
		Screens.runUntil(() -> url.equals(Shadows.shadowOf(page).getLastLoadedUrl()), 10000);
	}

	private static ActivityWebJavaScript bridge(WebView page) {
		return (ActivityWebJavaScript) Shadows.shadowOf(page).getJavascriptInterface("bridge");
	}

	/** The page asks to open a link; answers the screen that the app started for it. */
	private static Intent route(WebView page, ShadowActivity shadow, String url) {
		// Returns the next activity the browser started, or null if the link started none.
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
		return shadow.getNextStartedActivity();
	}

	/** The user of this phone: signed in earlier, or a visitor. */
	private static void signIn(boolean user) {
		// Clears every stored user first, so a visitor means no user row at all.
		UserInfoDao users = new UserInfoDao(App.getInstance());
		users.clearUserInfo();
		if (user) {
			UserInfoRes info = new UserInfoRes();
			info.setToken("token-web");
			info.setUserId("u-web");
			info.setPhone("13800000001");
			users.insertUserInfo(info);
		}
	}
}
