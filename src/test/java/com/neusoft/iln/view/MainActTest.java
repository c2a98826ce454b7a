/*
 * Covers the main screen together with its bound MainService: switching tabs, the update offer,
 * the hotspot poster, the mobile-data prompt, and how the location sets the province flag and city
 * code. open, wifi and shownDialog are public and static so other tests can use them. When a test
 * needs a particular network, wifi must be called before open, because the screen reads the Wi-Fi
 * and connectivity shadows while it starts. shownDialog filters Robolectric's global list of
 * dialogs down to one activity.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapException;
import com.amap.api.location.AMapLocation;
import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.ILNSignallService;
import com.neusoft.iln.MainService;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.MainBackend;

@RunWith(AppRunner.class)
public class MainActTest {

	public static final String ILN_MAC = "00:1a:2b:3c:4d:01";

	/**
	 * Opens the main screen as the launcher chain does, with the stand-in server; MainAct's bound
	 * MainService is created as BIND_AUTO_CREATE would (after the binding is in place).
	 */
	public static MainAct open() {
		Screens.server();
		Screens.phone();
		App app = App.getInstance();
		// The service is built but not yet created, so its binder can be registered before MainAct
		// binds to it.
		ServiceController<MainService> service = Robolectric.buildService(MainService.class);
		// Registering this binder for the service's component makes MainAct's bindService connect
		// to this instance.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
				service.get().onBind(null));
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// The service is created only after MainAct's setup; it then starts its own work, such as
		// the update check the tests wait for.
		service.create();
		return main;
	}

	/**
	 * The phone's Wi-Fi: the hotspots of the last scan ("ssid bssid capabilities level") and the
	 * one it is connected to (null: none, on mobile data).
	 */
	public static void wifi(String connectedBssid, String... spots) {
		App app = App.getInstance();
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = new ArrayList<ScanResult>();
		WifiInfo info = ShadowWifiInfo.newInstance();
		for (String spot : spots) {
			// Each spot is split on single spaces into SSID, BSSID, capabilities and level, so an
			// SSID that contains a space would shift the fields; every spot gets the same fixed
			// last argument.
			String[] f = spot.split(" ");
			results.add(ShadowScanResult.newInstance(f[0], f[1], f[2], Integer.parseInt(f[3]), 2412));
			// Only a spot whose BSSID equals connectedBssid fills the connection info; with null
			// or no match, the info keeps no SSID or BSSID.
			if (f[1].equals(connectedBssid)) {
				Shadows.shadowOf(info).setSSID(f[0]);
				Shadows.shadowOf(info).setBSSID(f[1]);
			}
		}
		Shadows.shadowOf(info).setMacAddress("02:00:00:00:00:aa");
		Shadows.shadowOf(wifiManager).setScanResults(results);
		Shadows.shadowOf(wifiManager).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Whether Wi-Fi counts as connected depends only on connectedBssid being non-null, not on
		// whether one of the spots matched it.
		boolean on = connectedBssid != null;
		NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on);
		Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
		if (on) {
			Shadows.shadowOf(cm).setActiveNetworkInfo(wifiNetwork);
		} else {
			// Without Wi-Fi, the active network becomes the mobile one, so the app sees mobile
			// data.
			Shadows.shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
		}
	}

	/**
	 * The dialog of this screen now showing, newest first (a screen of an earlier test may still
	 * get its late answers here), or null.
	 */
	public static AlertDialog shownDialog(Activity owner) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the end of the list so the newest dialog wins.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			Context context = dialog.getContext();
			// Unwraps the context chain until it reaches the owner or something that is not a
			// wrapper, because a dialog's context can wrap the activity instead of being the
			// activity itself.
			while (context != owner && context instanceof ContextWrapper) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			if (dialog instanceof AlertDialog && dialog.isShowing() && context == owner) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void opensOnTheNetTabSwitchesTabsAndOffersTheNewerVersion() {
		MainAct main = open();
		assertEquals(0, main.tabManager.getSelectedIndex());
		assertTrue(main.tabManager.getFragment(0).isVisible());
		// Starting MainAct also starts ILNSignallService.
		assertEquals(ILNSignallService.class.getName(),
				Shadows.shadowOf(main).getNextStartedService().getComponent().getClassName());

		// MainService finds version 2 on the server (this is version 1) and MainAct offers it
		Screens.runUntil(() -> shownDialog(main) != null, 8000);
		// The check stores version 2 under new_version_code and sets has_user_new to 1.
		assertEquals(2, PrefUtil.getInt2(App.getInstance(), "new_version_code"));
		assertEquals(1, PrefUtil.getInt2(App.getInstance(), "has_user_new"));
		// The positive button only closes the offer; the next test uses the negative button to
		// open the download.
		shownDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.advance(10);
		assertEquals(null, shownDialog(main));

		main.findViewById(R.id.vedioLayout).performClick();
		Screens.advance(100);
		assertEquals(1, main.tabManager.getSelectedIndex());
		assertTrue(main.tabManager.getFragment(1).isVisible());
		assertTrue(main.tabManager.getFragment(0).isHidden());
		// the User tab marks the new version seen
		main.findViewById(R.id.mineLayout).performClick();
		Screens.advance(100);
		assertTrue(main.tabManager.getFragment(2).isVisible());
		// Opening the User tab sets has_user_new to 2 and stores version 2 under
		// lgnore_version_code.
		assertEquals(2, PrefUtil.getInt2(App.getInstance(), "has_user_new"));
		assertEquals(2, PrefUtil.getInt2(App.getInstance(), "lgnore_version_code"));
		main.findViewById(R.id.homeLayout).performClick();
		Screens.advance(100);
		assertTrue(main.tabManager.getFragment(0).isVisible());
	}

	@Test
	public void theOfferOpensTheDownloadAndNoWarnSilencesTheNextOne() {
		MainAct main = open();
		Screens.runUntil(() -> shownDialog(main) != null, 8000);
		// The negative button opens the download page in a viewer.
		shownDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.advance(10);
		Intent download = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://downloads.example/wj-app-down/versionDown/down/01/com.neusoft.iln.apk", download.getDataString());

		// the next check offers it again, until the user asks not to be warned
		main.mainService.checkUpdates();
		Screens.runUntil(() -> shownDialog(main) != null, 8000);
		// The neutral button sets version_no_warn.
		shownDialog(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screens.advance(10);
		assertTrue(PrefUtil.getBoolean2(App.getInstance(), "version_no_warn"));
		main.mainService.checkUpdates();
		// No dialog should appear, so this waits a fixed second of real time, within the 3 s cap,
		// before checking that none did.
		long settled = System.currentTimeMillis() + 1000;
		Screens.runUntil(() -> System.currentTimeMillis() > settled, 3000);
		assertEquals(null, shownDialog(main));
	}

	@Test
	public void aHotspotWithAPosterShowsItAndOpensThePosterPage() {
		// Connected to the poster hotspot before the screen opens, so its start-up check finds the
		// poster.
		wifi(ILN_MAC, "i-LiaoNing " + ILN_MAC + " [ESS] -50");
		MainAct main = open();
		Screens.runUntil(() -> main.wifiLoginLayout.getVisibility() == View.VISIBLE, 8000);
		assertEquals("大悦城周末特惠", ((TextView) main.findViewById(R.id.tv_wifi_login)).getText().toString());

		main.wifiLoginLayout.performClick();
		// Tapping hides the bar and opens WebAct with web_type_name 3.
		assertEquals(View.GONE, main.wifiLoginLayout.getVisibility());
		WebAct poster = (WebAct) Screens.followAction(main).get();
		assertEquals(3, poster.getIntent().getIntExtra("web_type_name", 0));
		// The view is recorded asynchronously as the poster id, the BSSID in upper case with
		// dashes and a device id, so this polls until it appears.
		Screens.runUntil(() -> MainBackend.posterViews.contains("P0001 00-1A-2B-3C-4D-01 861234567890123"), 8000);
	}

	@Test
	public void onMobileDataThePromptShowsUntilClosed() {
		MainAct main = open();
		View prompt = main.findViewById(R.id.wifi_prompt_layout);
		// wifi is not called here, so the connectivity broadcast makes the screen see no Wi-Fi and
		// show the prompt.
		App.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Screens.advance(10);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		main.findViewById(R.id.tv_wifi_prompt_close).performClick();
		assertEquals(View.GONE, prompt.getVisibility());
		// Once closed, the prompt stays hidden when the next broadcast arrives.
		App.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Screens.advance(10);
		assertEquals(View.GONE, prompt.getVisibility());
	}

	@Test
	@Config(shadows = FixPlaceActTest.CityGeocoder.class)
	public void theLocationDecidesTheProvinceFlagAndCityCode() {
		// a network fix in Dalian, as the location service reports it
		LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(38.9145);
		fix.setLongitude(121.6131);
		// The stored fix is what the app's location lookup receives once the screen opens.
		Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		FixPlaceActTest.CityGeocoder.province = "辽宁省";
		FixPlaceActTest.CityGeocoder.city = "大连市";
		// The finally block resets province so later tests do not inherit it; city is left set.
		try {
			open();
		} finally {
			FixPlaceActTest.CityGeocoder.province = null;
		}
		// A location in the province sets the logged-in flag, and the city decides the serial
		// number "0411".
		assertTrue(App.getInstance().isLoggedIn());
		assertEquals("0411", App.getInstance().getSerialNumber());

		MainAct main = open();
		// Location results are passed straight to the screen; a city outside the province clears
		// the flag.
		main.onLocationChanged(new AMapLocation(fix, "北京市", "北京市"));
		assertFalse(App.getInstance().isLoggedIn());
		// no fix: taken as Shenyang
		main.onLocationChanged(new AMapLocation(LocationManager.NETWORK_PROVIDER, AMapException.TIMEOUT, "timed out"));
		assertTrue(App.getInstance().isLoggedIn());
		assertEquals("024", App.getInstance().getSerialNumber());
	}
}
