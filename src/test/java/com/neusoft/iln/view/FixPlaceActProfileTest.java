package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.UserInfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.UserBackend;

/** FixPlaceAct in mode 50: the district of the user's profile. */
@RunWith(AppRunner.class)
public class FixPlaceActProfileTest {

	/**
	 * Phone of the signed-in user; saved also uses it to look that user up in UserBackend.
	 */
	private static final String PHONE = "13600000004";
	private AccountManagerAct account;
	/**
	 * The request the account screen made; saved answers it with the same intent so the account
	 * screen takes the result as the reply to this request.
	 */
	private ShadowActivity.IntentForResult asked;

	@Before
	public void setUp() throws Exception {
		Screens.server();
		Screens.phone();
		Screens.signIn(PHONE);
	}

	@Test
	public void cityFromTheListIsSavedAndReturned() throws Exception {
		// No position is found here, so only the fixed city list can be picked from.
		Screens.locateAt(null, null);
		FixPlaceAct place = open();
		ListView cities = (ListView) place.findViewById(R.id.fixplace_choice);
		assertEquals(14, cities.getAdapter().getCount());
		// Row 1 must save code "210200", as saved asserts; getChildAt works because setup has
		// already laid out the list.
		cities.getChildAt(1).performClick();
		saved(place, "210200");
		assertEquals("辽宁-大连", ((TextView) account.findViewById(R.id.tv_place)).getText().toString());
	}

	@Test
	public void aPickWithoutANetworkCanBeRetriedOnceTheNetworkIsBack() throws Exception {
		Screens.locateAt(null, null);
		FixPlaceAct place = open();
		ListView cities = (ListView) place.findViewById(R.id.fixplace_choice);
		// The current network is kept so it can be restored after the screen has been shown no
		// connection.
		ConnectivityManager connectivity = (ConnectivityManager) place.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		cities.getChildAt(1).performClick();
		// Without a network the pick is refused with a toast and the screen stays open, so a
		// second pick can follow.
		assertEquals("网络不给力！！", ShadowToast.getTextOfLatestToast());

		Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		// The retry taps a different row (code "210300"), so the saved check proves that the
		// second pick reached the server and not the first.
		cities.getChildAt(2).performClick();
		saved(place, "210300");
	}

	@Test
	@Config(shadows = FixPlaceActTest.CityGeocoder.class)
	public void locatedCityIsSavedWhenItsRowIsTapped() throws Exception {
		// A position is found and CityGeocoder names the province and city, so the screen offers
		// the located city on its status row.
		Screens.locateAt(41.12, 122.99);
		FixPlaceActTest.CityGeocoder.province = "辽宁省";
		FixPlaceActTest.CityGeocoder.city = "鞍山市";
		FixPlaceAct place = open();
		// Advancing the clock lets the located city reach the status text.
		Screens.advance(100);
		assertEquals("当前定位城市：鞍山", ((TextView) place.findViewById(R.id.local_status_text)).getText().toString());
		place.findViewById(R.id.local_status).performClick();
		saved(place, "210300");
	}

	private FixPlaceAct open() {
		account = Robolectric.buildActivity(AccountManagerAct.class).setup().get();
		account.findViewById(R.id.rl_place).performClick();
		// Fails if tapping rl_place started no activity for a result.
		asked = Shadows.shadowOf(account).getNextStartedActivityForResult();
		return Robolectric.buildActivity(FixPlaceAct.class, asked.intent).setup().get();
	}

	/** Waits for the screen to save the district and return, then hands its result to the account. */
	private void saved(final FixPlaceAct place, String code) throws Exception {
		// Saving is asynchronous, so this polls isFinishing for up to 10 s until the screen has
		// heard from the server and closed.
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return place.isFinishing();
			}
		}, 10000);
		assertEquals(code, UserBackend.user(PHONE).get("district").getAsString());
		assertEquals(code, new UserInfoDao(place).getUserInfo().getDistrict());
		Intent result = Shadows.shadowOf(place).getResultIntent();
		// The picker returns 50, the mode the account screen asked for, as its result code.
		assertEquals(50, Shadows.shadowOf(place).getResultCode());
		assertEquals(code, result.getStringExtra("placeCode"));
		// Delivering the result is what updates tv_place, which the first test reads afterwards.
		Shadows.shadowOf(account).receiveResult(asked.intent, 50, result);
	}
}
