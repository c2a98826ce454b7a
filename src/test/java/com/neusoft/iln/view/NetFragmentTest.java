/*
 * Tests NetFragment, the first tab of the main screen, on a phone whose Wi-Fi state
 * MainActTest.wifi sets up from scan lines. Each test opens the main screen through `open`, which
 * waits for the scan list and puts off the version dialog. The test then taps rows, fills in the
 * dialogs and checks what the shadow WifiManager was asked to do. Taps on the list map an index of
 * net.apList to the list position one higher, and `rows` reads the same positions back as text.
 * Broadcasts sent on App stand for the Wi-Fi state changes Android would send.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.MainBackend;

@RunWith(AppRunner.class)
public class NetFragmentTest {

	/**
	 * Scan lines: network name, hardware address, capability flags and signal level.
	 */
	static final String HOME = "Home 00:11:22:33:44:01 [WPA2-PSK-CCMP][ESS] -80";
	static final String FREE = "Free 00:11:22:33:44:02 [ESS] -60";
	static final String OFFICE = "Office 00:11:22:33:44:03 [WPA2-PSK-CCMP][ESS] -55";
	static final String CMCC = "CMCC 00:11:22:33:44:04 [WPA2-EAP-CCMP][ESS] -70";
	static final String ILN = "i-LiaoNing " + MainActTest.ILN_MAC + " [ESS] -50";

	/**
	 * Set by open for each test.
	 */
	private MainAct main;
	private NetFragment net;

	@Test
	public void listsTheScanShowsTheConnectedShopAndItsPortal() {
		// Order check: the connected i-LiaoNing first, CMCC next as the preferred one, Home as
		// saved, then Office at 90 percent (-55) before Free at 80 percent (-60); Home at -80
		// shows 40 percent.
		saved("Home");
		open(MainActTest.ILN_MAC, HOME, FREE, OFFICE, CMCC, ILN);
		// connected, preferred, saved, then by signal (in percent)
		assertEquals("[已连接i-LiaoNing, CMCC 流量以一当十，无感知WiFi上网, Home 40%, Office 90%, Free 80%]", rows().toString());
		Screens.runUntil(() -> net.headerText.getText().toString().equals("中街大悦城"), 8000);
		// the hotspot's portal page, once the probe found the internet
		Screens.runUntil(() -> ("http://app.wifi-portal.example/wj-app/mac/website/01/i-LiaoNing/00-1A-2B-3C-4D-01")
				.equals(Shadows.shadowOf(net.webView.getmWebView()).getLastLoadedUrl()), 8000);

		// The map button opens NearAct.
		net.getView().findViewById(R.id.map).performClick();
		assertEquals(NearAct.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void joinsAnOpenNetworkAndChecksTheNewHotspot() {
		// a saved network that joining another one turned off
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"Home\"";
		home.status = WifiConfiguration.Status.DISABLED;
		// The id is kept to check whether Home is enabled before and after the join.
		int homeId = wifi().addNetwork(home);
		open(MainActTest.ILN_MAC, FREE, ILN);
		Screens.runUntil(() -> net.headerText.getText().toString().equals("中街大悦城"), 8000);
		// the state Android keeps of the network the phone is on
		App.getInstance().sendStickyBroadcast(wifiState());
		// Joining Free asks to enable it and turns Home off.
		clickRow("Free");
		assertEquals("\"Free\"", enabled().SSID);
		assertFalse(Shadows.shadowOf(wifi()).isNetworkEnabled(homeId));

		// the phone joins it
		MainActTest.wifi("00:11:22:33:44:02", FREE, ILN);
		App.getInstance().sendBroadcast(wifiState());
		// The new hotspot's address is checked with dashes in place of colons.
		Screens.runUntil(() -> MainBackend.macChecks.contains("00-11-22-33-44-02"), 8000);
		assertEquals("[已连接Free, i-LiaoNing 爱辽宁免费WiFi]", rows().toString());
		// Once the phone is on Free, Home is enabled again.
		assertTrue(Shadows.shadowOf(wifi()).isNetworkEnabled(homeId));
	}

	@Test
	public void securedAndEapNetworksAskForTheirCredentials() {
		// No connected network.
		open(null, OFFICE, CMCC);
		clickRow("CMCC");
		// A ten-digit number is refused: eleven digits are needed.
		type(R.id.identity_editText, "1380000000");
		type(R.id.password_editText, "secret");
		// The join button of these dialogs is the negative one.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		clickRow("CMCC");
		type(R.id.identity_editText, "13800000001");
		// Four characters are too few; five is the least accepted.
		type(R.id.password_editText, "1234");
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("密码至少需要5位", ShadowToast.getTextOfLatestToast());
		clickRow("CMCC");
		type(R.id.identity_editText, "13800000001");
		type(R.id.password_editText, "secret");
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("13800000001", enabled().enterpriseConfig.getIdentity());
		// the access point turns the account down
		Intent refused = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// An authentication error from the supplicant brings up the wrong-password toast.
		refused.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
		App.getInstance().sendBroadcast(refused);
		Screens.advance(10);
		assertEquals("密码错误，请刷新好列表后重新连接", ShadowToast.getTextOfLatestToast());

		clickRow("Office");
		type(R.id.password_editText, "abc");
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("密码至少需要5位", ShadowToast.getTextOfLatestToast());
		clickRow("Office");
		type(R.id.password_editText, "secret99");
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("\"Office\"", enabled().SSID);
		// The key is stored wrapped in quotes, as WifiConfiguration expects a passphrase.
		assertEquals("\"secret99\"", enabled().preSharedKey);
	}

	@Test
	public void forgetsTheSavedNetworkAndRescansOnPull() {
		saved("Home");
		open("00:11:22:33:44:01", HOME, FREE);
		clickRow("Home");
		// The neutral button forgets the saved network.
		confirm(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(wifi().getConfiguredNetworks().isEmpty());

		// pulled down, the list scans again
		MainActTest.wifi("00:11:22:33:44:01", HOME, FREE, OFFICE);
		// Office enters the scan and appears after the pull.
		pull();
		Screens.runUntil(() -> rows().contains("Office 90%"), 5000);
		wifi().setWifiEnabled(false);
		// With Wi-Fi off, a pull only asks the user to turn WLAN on.
		pull();
		assertEquals("请先打开WLAN", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the main screen on a phone whose Wi-Fi saw the given hotspots. */
	private void open(String connectedBssid, String... spots) {
		MainActTest.wifi(connectedBssid, spots);
		main = MainActTest.open();
		net = (NetFragment) main.tabManager.getFragment(0);
		// Waits until the scan has filled apList and a dialog is showing.
		Screens.runUntil(() -> net.apList.size() > 0 && MainActTest.shownDialog(main) != null, 8000);
		// the offer of the new version, put off
		confirm(DialogInterface.BUTTON_POSITIVE);
	}

	/** A network the phone has saved. */
	static void saved(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// SSIDs and keys are quoted, as WifiConfiguration takes them.
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.preSharedKey = "\"secret123\"";
		wifi().addNetwork(config);
	}

	/** Android's broadcast of the Wi-Fi network's state as the phone has it now. */
	private static Intent wifiState() {
		Intent state = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Carries the current Wi-Fi NetworkInfo from the ConnectivityManager.
		state.putExtra(WifiManager.EXTRA_NETWORK_INFO, ((ConnectivityManager) App.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI));
		return state;
	}

	static WifiManager wifi() {
		return (WifiManager) App.getInstance().getSystemService(Context.WIFI_SERVICE);
	}

	private List<String> rows() {
		ListView list = (ListView) net.getView().findViewById(R.id.myList);
		List<String> names = new ArrayList<String>();
		// Starts at 1: position 0 of the adapter is not an apList entry.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView desc = (TextView) row.findViewById(R.id.text_wifi_desc);
			names.add(((TextView) row.findViewById(R.id.text_wifi_name)).getText()
					+ (desc.getVisibility() == View.VISIBLE ? " " + desc.getText() : ""));
		}
		return names;
	}

	/** Taps a row of the list, as a user does (a while after the last tap). */
	private void clickRow(String ssid) {
		try {
			// Waits 850 ms of real time, so each tap comes a while after the one before it.
			Thread.sleep(850);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		ListView list = (ListView) net.getView().findViewById(R.id.myList);
		for (int i = 0; i < net.apList.size(); i++) {
			if (net.apList.get(i).getSsid().equals(ssid)) {
				// List positions are one higher than apList indices.
				list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i + 1);
				Screens.advance(10);
				return;
			}
		}
		// The ssid is not in the scan list.
		throw new AssertionError("no row " + ssid);
	}

	private void type(int field, String text) {
		((EditText) MainActTest.shownDialog(main).findViewById(field)).setText(text);
	}

	private void confirm(int button) {
		MainActTest.shownDialog(main).getButton(button).performClick();
		Screens.advance(10);
	}

	/** The network the phone was last asked to join. */
	private WifiConfiguration enabled() {
		// Looks up the configuration of the network id last passed to enableNetwork.
		return Shadows.shadowOf(wifi()).getWifiConfiguration(Shadows.shadowOf(wifi()).getLastEnabledNetwork().first);
	}

	/** Pulls the list down and lets it go. */
	private void pull() {
		ListView list = (ListView) net.getView().findViewById(R.id.myList);
		// Down at y 10, a move to y 600 and the release there make a pull of 590 pixels.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 600, 0));
		// Gives the list 200 ms to act on the release.
		Screens.advance(200);
	}
}
