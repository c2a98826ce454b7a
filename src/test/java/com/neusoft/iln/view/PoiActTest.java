/*
 * Starts the hotspot details screen, PoiAct, with a PoiIntro extra built from vicinity-style JSON,
 * the way the map starts it, and checks it against the POI service. The cases cover a known
 * hotspot whose home page opens in WebAct under its name, an unknown id that leaves only the
 * refresh layout and a toast, and a missing network that is reported until refresh runs with the
 * network back. Results arrive asynchronously, so each check waits with runUntil until scrollView
 * or refreshLayout becomes visible.
 */
package com.neusoft.iln.view;

import static com.neusoft.iln.view.NearActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.model.PoiIntro;
import com.neusoft.iln.widget.WUIWebViewParent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The hotspot details (PoiAct), started as the map starts it, against the stand-in's POI service. */
@RunWith(AppRunner.class)
public class PoiActTest {

	@Before
	public void setUp() {
		Screens.server();
		Screens.phone();
	}

	@Test
	public void homePageOpensInTheBrowserUnderTheHotspotsName() {
		// Gson's fromJson accepts these single-quoted names and values leniently; type '1' is the
		// case where the price line is shown.
		PoiAct poi = open("{id:'SY002',name:'中街步行街',type:'1',latitude:'41.7980',longitude:'123.4305'}");
		Screens.runUntil(() -> poi.scrollView.getVisibility() == View.VISIBLE && !text(poi, R.id.poi_name).isEmpty(), 10000);
		assertEquals(View.VISIBLE, poi.findViewById(R.id.poi_price).getVisibility());
		poi.findViewById(R.id.home_link_text).performClick();
		// peek leaves the intent queued, so followAction can still build WebAct from it.
		Intent web = Shadows.shadowOf(poi).peekNextStartedActivity();
		assertEquals(WebAct.class.getName(), web.getComponent().getClassName());
		// The web screen is told type 2 and the hotspot's home URL without its scheme.
		assertEquals(2, web.getIntExtra("web_type_name", 0));
		assertEquals("service.example/wj-app/poi/home/SY002", web.getStringExtra("poi_home_url"));
		WebAct page = (WebAct) Screens.followAction(poi).get();
		assertEquals("中街步行街", text(page, R.id.webview_title_text));
		ShadowWebView browser = Shadows.shadowOf((WebView) ((WUIWebViewParent) page.findViewById(R.id.wuiWebView))
				.getmWebView());
		Screens.runUntil(() -> browser.getLastLoadedUrl() != null, 10000);
		// The loaded URL gains the http scheme and a sysid query parameter.
		assertTrue(browser.getLastLoadedUrl().startsWith("http://service.example/wj-app/poi/home/SY002?sysid="));
	}

	@Test
	public void anUnknownHotspotSaysThereAreNoDetails() {
		PoiAct poi = open("{id:'XX404',name:'无此热点',type:'0',latitude:'41.8',longitude:'123.4'}");
		Screens.runUntil(() -> poi.refreshLayout.getVisibility() == View.VISIBLE, 10000);
		// Unknown hotspots keep the details hidden and show the refresh layout instead.
		assertEquals(View.GONE, poi.scrollView.getVisibility());
		assertEquals("暂无该热点的详细信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutANetworkItSaysSoAndRefreshLoadsOnceTheNetworkIsBack() {
		ConnectivityManager connectivity = (ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored before the refresh.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		PoiAct poi = open("{id:'SY004',name:'沈阳北站',type:'0',latitude:'41.8196',longitude:'123.4383'}");
		Screens.advance(100);
		assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, poi.refreshLayout.getVisibility());

		Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		// Refresh fetches again now that the network is back.
		poi.findViewById(R.id.refresh_btn_layout).performClick();
		Screens.runUntil(() -> poi.scrollView.getVisibility() == View.VISIBLE, 10000);
		assertEquals("沈阳北站", text(poi, R.id.poi_name));
		assertEquals("不详", text(poi, R.id.poi_title));
		// This hotspot has no home page, so the link is gone, and its title shows the placeholder
		// text.
		assertEquals(View.GONE, poi.findViewById(R.id.home_link_text).getVisibility());
	}

	/** Starts the details of the hotspot (as the vicinity answer gives it) the way the map does. */
	private static PoiAct open(String poiJson) {
		Intent intent = new Intent();
		// The component is named by package and class strings, as a started intent would carry it.
		intent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.PoiAct");
		intent.putExtra("poi_info", new Gson().fromJson(poiJson, PoiIntro.class));
		return Robolectric.buildActivity(PoiAct.class, intent).setup().get();
	}
}
