/*
 * Exercises the nearby-hotspot map, NearAct with its MapFragment, against the POI backend, whose
 * vicinityQueries list records every vicinity request so the tests can count and inspect them.
 * Most tests fix the phone's location with Screens.locateAt and then call open(), which builds the
 * activity and waits until the fragment's loadingFlag clears. They then act through real touch
 * events on the map view (tapMap projects a LatLng to screen pixels from the current camera),
 * through list item clicks, or by passing the results of PoiAct and FixPlaceAct back into NearAct.
 * Timing runs through Screens.advance and Screens.runUntil, so the order of moves and waits is
 * part of what is tested.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.model.PoiIntro;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PoiBackend;

/** The nearby map (NearAct holding MapFragment) against the stand-in's POI service. */
@RunWith(AppRunner.class)
public class NearActTest {

	/** Where the user is: Zhongjie, Shenyang. */
	static final LatLng USER = new LatLng(41.7968, 123.4290);
	/**
	 * The palace hotspot sits 0.0206 degrees of longitude east of USER; at latitude 41.8 that is
	 * about 0.0206 × 111.32 km × cos 41.8° ≈ 1.71 km, the distance the panel and detail screen
	 * must show.
	 */
	static final LatLng PALACE = new LatLng(41.7967, 123.4496);

	/**
	 * Both fields are set by open(), or set directly in tests that skip it; map is the fragment
	 * read from the activity.
	 */
	private NearAct near;
	private MapFragment map;

	@Before
	public void setUp() {
		Screens.server();
		Screens.phone();
	}

	@Test
	public void nearbyHotspotsShowOnTheMapAndInTheListAndOpenTheirDetails() {
		Screens.locateAt(USER.latitude, USER.longitude);
		// The query count is read before opening so only requests made by this screen are counted.
		int asked = PoiBackend.vicinityQueries.size();
		open();
		assertEquals(asked + 1, PoiBackend.vicinityQueries.size());
		// The first request asks for hotspots within 3000 m of the user.
		assertEquals("3000", PoiBackend.vicinityQueries.get(asked).get("q_distance").getAsString());
		assertEquals(Arrays.asList("中街步行街", "沈阳故宫博物院", "沈阳北站", "沈阳站"), rowNames());
		// Only the first row carries the recommend tag; the second row hides it completely.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.recommend_tag).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.recommend_tag).getVisibility());
		assertEquals("附近300米范围内，发现了1个免费热点哦！", ShadowToast.getTextOfLatestToast());

		// a marker tapped shows its hotspot; its details open from the panel
		tapMap(PALACE);
		// The marker tap opens the panel over the map with the tapped hotspot's name and distance.
		assertEquals(View.VISIBLE, near.findViewById(R.id.rl_map_poi_panel).getVisibility());
		assertEquals("沈阳故宫博物院", text(R.id.tv_map_poi_name));
		assertEquals("1.71km", text(R.id.tv_map_poi_distance));
		near.findViewById(R.id.tv_map_poi_detail).performClick();
		assertEquals("SY001", openedPoi().getId());

		// a row of the list opens its hotspot
		near.findViewById(R.id.my_title_left_btn).performClick();
		// Gives the main looper 1000 ms after switching to the list before its rows are read.
		Screens.advance(1000);
		ListView list = (ListView) near.findViewById(R.id.lv_near);
		// Position and id are both 3, the fourth row, the station whose details open.
		list.performItemClick(row(3), 3, 3);
		PoiIntro station = openedPoi();
		assertEquals("沈阳站", station.getName());
		// The list reports this distance with one decimal ("2.8km"), while the palace shows two
		// ("1.71km").
		assertEquals("2.8km", station.getDistance());
	}

	@Test
	public void hotspotDetailsShowAndTheirMapButtonSelectsTheHotspotOnTheMap() {
		Screens.locateAt(USER.latitude, USER.longitude);
		open();
		ListView list = (ListView) near.findViewById(R.id.lv_near);
		list.performItemClick(row(1), 1, 1);
		// The intent NearAct started is reused twice: to build PoiAct with the extras the map gave
		// it, and as the request intent when the result is handed back.
		Intent opened = Shadows.shadowOf(near).getNextStartedActivity();
		PoiAct poi = Robolectric.buildActivity(PoiAct.class, opened).setup().get();
		Screens.runUntil(() -> poi.scrollView.getVisibility() == View.VISIBLE && !text(poi, R.id.poi_name).isEmpty(), 10000);
		assertEquals("沈阳故宫博物院", text(poi, R.id.poi_name));
		assertEquals("沈阳市沈河区沈阳路171号", text(poi, R.id.poi_phone));
		assertEquals("故宫院区及游客中心", text(poi, R.id.poi_title));
		assertEquals("08:30-17:00", text(poi, R.id.poi_rating));
		assertEquals("景区", text(poi, R.id.poi_distance));
		assertEquals("1.71km", text(poi, R.id.poi_intro));
		assertEquals(View.VISIBLE, poi.findViewById(R.id.home_link_text).getVisibility());

		poi.findViewById(R.id.poi_map).performClick();
		assertTrue(poi.isFinishing());
		// Result code 1 is what the detail screen's map button sets, and the map then selects that
		// hotspot.
		assertEquals(1, Shadows.shadowOf(poi).getResultCode());
		Shadows.shadowOf(near).receiveResult(opened, 1, Shadows.shadowOf(poi).getResultIntent());
		Screens.advance(1000);
		assertEquals(View.VISIBLE, near.findViewById(R.id.rl_map_poi_panel).getVisibility());
		assertEquals("沈阳故宫博物院", text(near, R.id.tv_map_poi_name));
		// The camera has moved onto the palace, not stayed on the user.
		assertEquals(PALACE.latitude, camera().target.latitude, 1e-6);
	}

	@Test
	public void theSelectedMarkerOpensOnASecondTapAndTheLocateButtonReturnsToTheUser() {
		Screens.locateAt(USER.latitude, USER.longitude);
		open();
		tapMap(PALACE);
		Screens.advance(1000);
		// The first tap centres the camera on the marker and starts nothing; only the second tap
		// on the now selected marker opens the details.
		assertEquals(PALACE.longitude, camera().target.longitude, 1e-6);
		assertEquals(null, Shadows.shadowOf(near).getNextStartedActivity());
		tapMap(PALACE);
		assertEquals("SY001", openedPoi().getId());

		Screens.forgetClicks();
		near.findViewById(R.id.iv_map_location).performClick();
		Screens.advance(1000);
		assertEquals(USER.latitude, camera().target.latitude, 1e-6);
		assertEquals(USER.longitude, camera().target.longitude, 1e-6);
	}

	@Test
	public void movingTheMapFetchesOnceItSettlesAndOnlyBeyondOneKilometre() {
		Screens.locateAt(USER.latitude, USER.longitude);
		open();
		int asked = PoiBackend.vicinityQueries.size();
		// 500 m away: the hotspots already shown still serve
		map.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8013, 123.4290), 16));
		Screens.advance(2000);
		// A move of 0.0045 degrees of latitude, about 500 m, is below the 1 km threshold, so no
		// new request is made.
		assertEquals(asked, PoiBackend.vicinityQueries.size());

		// two moves in a row: only the place where the map settles last is asked for
		map.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.8196, 123.4383), 16));
		// The second move starts 600 ms after the first, before the map has settled, so only the
		// final position should be asked about.
		Screens.advance(600);
		map.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.7367, 123.4686), 16));
		Screens.advance(1500);
		Screens.runUntil(() -> !map.loadingFlag, 10000);
		assertEquals(asked + 1, PoiBackend.vicinityQueries.size());
		// The one request made carries the latitude of the last move.
		assertEquals("41.7367", PoiBackend.vicinityQueries.get(asked).get("latitude").getAsString());
		assertEquals(Arrays.asList("沈阳奥体中心"), rowNames());
	}

	@Test
	public void withoutANetworkTheMapSaysSo() {
		// With no active network the screen must report that before asking for anything, which the
		// unchanged query count confirms.
		Shadows.shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Screens.locateAt(USER.latitude, USER.longitude);
		int asked = PoiBackend.vicinityQueries.size();
		near = Robolectric.buildActivity(NearAct.class).setup().get();
		Screens.advance(2000);
		assertEquals("网络不可用，无法获取附近热点", ShadowToast.getTextOfLatestToast());
		ImageView refresh = (ImageView) near.findViewById(R.id.iv_map_refresh);
		// The refresh button switches to the failed drawable.
		assertEquals(R.drawable.map_refresh_failed, Shadows.shadowOf(refresh.getDrawable()).getCreatedFromResId());
		assertEquals(asked, PoiBackend.vicinityQueries.size());
	}

	@Test
	public void whenLocatingFailsAnotherDistrictMovesTheMapThere() {
		// A null position makes locating fail, which raises a toast and a dialog.
		Screens.locateAt(null, null);
		near = Robolectric.buildActivity(NearAct.class).setup().get();
		map = fragment();
		Screens.advance(1000);
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button of the failure dialog picks another district.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.advance(100);

		Intent pick = Shadows.shadowOf(near).getNextStartedActivity();
		// The place picker is started with the int extra resultCode set to 10.
		assertEquals(10, pick.getIntExtra("resultCode", 0));
		FixPlaceAct place = Robolectric.buildActivity(FixPlaceAct.class, pick).setup().get();
		ListView cities = (ListView) place.findViewById(R.id.fixplace_choice);
		// The second city in the picker is chosen; picking it finishes the picker, and its result
		// goes back to NearAct.
		cities.getChildAt(1).performClick();
		assertTrue(place.isFinishing());
		Shadows.shadowOf(near).receiveResult(pick, Shadows.shadowOf(place).getResultCode(),
				Shadows.shadowOf(place).getResultIntent());

		Screens.advance(1500);
		Screens.runUntil(() -> !map.loadingFlag, 10000);
		// The camera now targets the chosen city's latitude, and the list shows only that city's
		// hotspot.
		assertEquals(38.9145445, camera().target.latitude, 1e-6);
		assertEquals(Arrays.asList("大连站"), rowNames());
	}

	/** Starts the screen as Android would and waits for the first hotspots around the user. */
	private void open() {
		near = Robolectric.buildActivity(NearAct.class).setup().get();
		map = fragment();
		// 1500 ms lets the first location and request start; runUntil then waits up to 10000 ms
		// for loading to end, and the last 1000 ms lets the list and markers update.
		Screens.advance(1500);
		Screens.runUntil(() -> !map.loadingFlag, 10000);
		Screens.advance(1000);
	}

	private MapFragment fragment() {
		return (MapFragment) near.getSupportFragmentManager().findFragmentById(R.id.va_near_fragment);
	}

	private CameraPosition camera() {
		return map.aMap.getCameraPosition();
	}

	private View row(int i) {
		return ((ListView) near.findViewById(R.id.lv_near)).getChildAt(i);
	}

	private List<String> rowNames() {
		Screens.advance(100);
		ListView list = (ListView) near.findViewById(R.id.lv_near);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_poi_name)).getText().toString());
		}
		return names;
	}

	private String text(int id) {
		return text(near, id);
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private PoiIntro openedPoi() {
		Intent detail = Shadows.shadowOf(near).getNextStartedActivity();
		assertEquals(PoiAct.class.getName(), detail.getComponent().getClassName());
		return (PoiIntro) detail.getSerializableExtra("poi_info");
	}

	/** A finger tap on the map view where the point lies (Web Mercator around the camera). */
	private void tapMap(LatLng point) {
		View view = near.findViewById(R.id.mapView);
		// The world width in pixels at the camera zoom is 256 × density × 2^zoom; at zoom 16 and
		// density 1 that is 16,777,216 px.
		double world = 256 * near.getResources().getDisplayMetrics().density * Math.pow(2, camera().zoom);
		// Horizontal pixels scale linearly with longitude: the palace's 0.0206-degree offset from
		// USER gives 0.0206 / 360 × 16,777,216 ≈ 960 px right of centre at zoom 16 and density 1.
		float x = (float) ((point.longitude - camera().target.longitude) / 360 * world + view.getWidth() / 2.0);
		// Screen y grows downward while Mercator y grows northward, hence target minus point.
		float y = (float) ((mercator(camera().target) - mercator(point)) * world + view.getHeight() / 2.0);
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same spot 50 ms apart form a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static double mercator(LatLng point) {
		double sin = Math.sin(Math.toRadians(point.latitude));
		// Mercator y as a fraction of the world height: ln((1 + sin φ)/(1 − sin φ)) / (4π), which
		// is 0 at the equator and grows toward the poles.
		return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
