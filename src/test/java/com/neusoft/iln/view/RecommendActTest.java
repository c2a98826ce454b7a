/*
 * Covers RecommendAct, a promotion web screen opened from a notification's type, name and URL
 * extras. The first test drives its WebChromeClient to check the progress bar and title. It then
 * drives its WebViewClient to check how tel:, sms: and view: links become intents, and taps the
 * home button. The second fails a navigation with a timeout, checks the retry view, then checks
 * that a connectivity broadcast reloads the page that failed.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppRunner.class)
public class RecommendActTest {

	static final String NOTI = "http://app.portal.example/wj-app-info/promo/1.html";
	/**
	 * Not the page open() loads; it is navigated to only in the timeout test, so the reload after
	 * the broadcast can be told apart from the first load.
	 */
	static final String NEXT = "http://app.portal.example/wj-app/discovery/url/30000001";

	@Test
	public void loadsItsPageWithTheProgressBarAndOpensItsLinks() {
		RecommendAct recommend = open();
		WebView page = (WebView) recommend.findViewById(R.id.webview);
		assertEquals(NOTI, Shadows.shadowOf(page).getLastLoadedUrl());
		// the page reports its progress as it loads
		ProgressBar bar = (ProgressBar) recommend.findViewById(R.id.progressbar);
		WebChromeClient chrome = Shadows.shadowOf(page).getWebChromeClient();
		chrome.onProgressChanged(page, 30);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// After the page reports 30, the bar keeps advancing without further callbacks until it
		// reaches at least 100.
		Screens.runUntil(() -> bar.getProgress() >= 100, 5000);
		chrome.onReceivedTitle(page, "夏季流量特惠");
		chrome.onProgressChanged(page, 100);
		assertEquals(View.GONE, bar.getVisibility());
		// Once 100 is reported the bar hides and its progress reads 2000, not the 100 the page
		// reported.
		assertEquals(2000, bar.getProgress());
		assertEquals("夏季流量特惠", ((TextView) recommend.findViewById(R.id.common_title)).getText().toString());

		ShadowActivity shadow = Shadows.shadowOf(recommend);
		WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
		// A tel: link starts a dial intent rather than loading in the WebView.
		client.shouldOverrideUrlLoading(page, "tel:024123456");
		assertEquals(Intent.ACTION_DIAL, shadow.getNextStartedActivity().getAction());
		// The query of an sms: link becomes the sms_body extra and the number the address extra:
		// sms:10086?body=cx gives address 10086 and body cx.
		client.shouldOverrideUrlLoading(page, "sms:10086?body=cx");
		Intent sms = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("10086", sms.getStringExtra("address"));
		assertEquals("cx", sms.getStringExtra("sms_body"));
		// view:1001 opens WebAct with web_type_name 1, while view:30000008 below starts nothing at
		// all.
		client.shouldOverrideUrlLoading(page, "view:1001");
		Intent order = shadow.getNextStartedActivity();
		assertEquals(WebAct.class.getName(), order.getComponent().getClassName());
		assertEquals(1, order.getIntExtra("web_type_name", 0));
		client.shouldOverrideUrlLoading(page, "view:30000008");
		assertEquals(null, shadow.getNextStartedActivity());

		recommend.findViewById(R.id.home_btn).performClick();
		assertEquals(MainAct.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTimedOutPageShowsTheRetryViewAndLoadsAgainWhenTheNetworkChanges() {
		RecommendAct recommend = open();
		WebView page = (WebView) recommend.findViewById(R.id.webview);
		WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
		client.shouldOverrideUrlLoading(page, NEXT);
		client.onReceivedError(page, WebViewClient.ERROR_TIMEOUT, "timeout", NEXT);
		// Checked after Screens.advance(10): the page is hidden, the retry view shown and the
		// title replaced by the failure text.
		Screens.advance(10);
		View retry = recommend.findViewById(R.id.layout_reloading);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, page.getVisibility());
		assertEquals("连接未成功，请重试", ((TextView) recommend.findViewById(R.id.common_title)).getText().toString());

		// A bare connectivity broadcast, with no network details attached, makes the screen load
		// again the URL that failed, NEXT, not the starting NOTI.
		recommend.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Screens.runUntil(() -> retry.getVisibility() == View.GONE, 5000);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(NEXT, Shadows.shadowOf(page).getLastLoadedUrl());
	}

	private static RecommendAct open() {
		Intent intent = new Intent().setClassName(App.getInstance(), RecommendAct.class.getName())
				.putExtra("noti_type", "2").putExtra("noti_name", "夏季流量特惠").putExtra("noti_url", NOTI);
		return Robolectric.buildActivity(RecommendAct.class, intent).setup().get();
	}
}
