/*
 * Opens PostViewAct with poster URL, poster id, MAC and SSID extras. It checks that the page loads
 * with the device id, MAC and poster id appended, that MainBackend recorded the view, and that the
 * back button finishes the screen.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.widget.WUIWebViewParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.MainBackend;

@RunWith(AppRunner.class)
public class PostViewActTest {

	@Test
	public void loadsThePosterPageWithTheDeviceIdMacAndPosterId() {
		Screens.server();
		Screens.phone();
		Intent intent = new Intent().setClassName(App.getInstance(), PostViewAct.class.getName())
				.putExtra("poster_url", "http://app.portal.example/wj-app/poster/P0001").putExtra("poster_id", "P0001")
				.putExtra("mac", "5C-63-BF-11-22-33").putExtra("ssid", "i-LiaoNing");
		PostViewAct poster = Robolectric.buildActivity(PostViewAct.class, intent).setup().get();
		WebView page = ((WUIWebViewParent) poster.findViewById(R.id.web_view_parent)).getmWebView();
		// The query keeps the order sys_id, mac, news_id, appended to the poster URL; the ssid
		// extra does not appear in it.
		PoiWebActTest.loaded(page,
				"http://app.portal.example/wj-app/poster/P0001?sys_id=861234567890123&mac=5C-63-BF-11-22-33&news_id=P0001");
		// the poster host saw who looked at which poster
		assertTrue(MainBackend.posterViews.contains("P0001 5C-63-BF-11-22-33 861234567890123"));

		poster.findViewById(R.id.back_to_main_view).performClick();
		assertTrue(poster.isFinishing());
	}
}
