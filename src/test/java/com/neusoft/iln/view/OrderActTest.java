/*
 * Opens the order web page screen and works its JavaScript bridge, registered as "bridge". A first
 * share request from a visitor must start LoginAct for result; when that result comes back the
 * page must load the order URL again. A second share must reach WeChat Moments and toast success.
 * Shake must play a sound and vibrate, and back finishes the screen. The steps depend on one
 * another and must run in this order.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.model.webjs.ActivityWebJavaScript;
import com.neusoft.iln.widget.WUIWebViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppRunner.class)
public class OrderActTest {

	static final String ORDER = "http://app.portal.example/portal-app/discovery/url/50000001";

	@Test
	public void loadsTheOrderPageWhoseBridgeSharesAfterTheLogInAndShakes() {
		Screens.server();
		Screens.phone();
		ActivityController<OrderAct> controller = Robolectric.buildActivity(OrderAct.class,
				new Intent().setClassName(App.getInstance(), OrderAct.class.getName())).setup();
		OrderAct order = controller.get();
		WebView page = ((WUIWebViewParent) order.findViewById(R.id.web_view_parent)).getmWebView();
		PoiWebActTest.loaded(page, ORDER);
		// The page exposes its JavaScript interface under the name "bridge"; the test calls its
		// methods directly, as the page's scripts would.
		ActivityWebJavaScript bridge = (ActivityWebJavaScript) Shadows.shadowOf(page).getJavascriptInterface("bridge");
		String share = "{\"title\":\"流量包\",\"content\":\"c\",\"webUrl\":\"" + ORDER + "\"}";

		// a visitor logs in first, and the page loads again when the log-in returns
		bridge.shareWXMoments(share);
		ShadowActivity.IntentForResult login = Shadows.shadowOf(order).getNextStartedActivityForResult();
		assertEquals(LoginAct.class.getName(), login.intent.getComponent().getClassName());
		// Log-in is requested with request code 1001.
		assertEquals(1001, login.requestCode);
		// The page is sent elsewhere before log-in returns, so the order URL being last loaded
		// afterwards proves the page was reloaded.
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.portal.example/wj-app-info/help/index.html");
		Screens.signedIn("token-order");
		// Pause, result, then resume is the order Android delivers an activity result in.
		controller.pause();
		Shadows.shadowOf(order).receiveResult(login.intent, Activity.RESULT_OK, null);
		controller.resume();
		assertEquals(ORDER, Shadows.shadowOf(page).getLastLoadedUrl());

		bridge.shareWXMoments(share);
		Screens.advance(10);
		List<String> shares = ShareSDK.getShares();
		// The last share must go to WechatMoments and carry the order URL; the full share text is
		// the failure message.
		assertTrue(shares.get(shares.size() - 1), shares.get(shares.size() - 1).startsWith("WechatMoments: ")
				&& shares.get(shares.size() - 1).contains("url=" + ORDER));
		assertEquals(order.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

		// Every media source reports an 800 ms duration, so shake's sound can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
		bridge.shake();
		// Shake vibrates for 1000 ms.
		assertEquals(1000, Shadows.shadowOf((Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		order.findViewById(R.id.back_to_main_view).performClick();
		assertTrue(order.isFinishing());
	}
}
