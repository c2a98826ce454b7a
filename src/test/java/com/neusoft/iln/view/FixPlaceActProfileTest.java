package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.UserBackend;

/** FixPlaceAct in mode 50: the district of the user's profile. */
@RunWith(AppRunner.class)
public class FixPlaceActProfileTest {

	private static final String PHONE = "13600000004";
	private AccountManagerAct account;
	private ShadowActivity.IntentForResult asked;

	@Before
	public void setUp() throws Exception {
		Screens.server();
		Screens.phone();
		Screens.signIn(PHONE);
	}

	@Test
	public void cityFromTheListIsSavedAndReturned() throws Exception {
		Screens.locateAt(null, null);
		FixPlaceAct place = open();
		ListView cities = (ListView) place.findViewById(R.id.fixplace_choice);
		assertEquals(14, cities.getAdapter().getCount());
		cities.getChildAt(1).performClick();
		saved(place, "210200");
		assertEquals("辽宁-大连", ((TextView) account.findViewById(R.id.tv_place)).getText().toString());
	}

	@Test
	@Config(shadows = AnshanGeocoder.class)
	public void locatedCityIsSavedWhenItsRowIsTapped() throws Exception {
		Screens.locateAt(41.12, 122.99);
		FixPlaceAct place = open();
		Screens.advance(100);
		assertEquals("当前定位城市：鞍山", ((TextView) place.findViewById(R.id.local_status_text)).getText().toString());
		place.findViewById(R.id.local_status).performClick();
		saved(place, "210300");
	}

	/** The platform's geocoder, which finds the fix in Anshan. */
	@Implements(Geocoder.class)
	public static class AnshanGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("辽宁省");
			address.setLocality("鞍山市");
			return Collections.singletonList(address);
		}
	}

	private FixPlaceAct open() {
		account = Robolectric.buildActivity(AccountManagerAct.class).setup().get();
		account.findViewById(R.id.rl_place).performClick();
		asked = Shadows.shadowOf(account).getNextStartedActivityForResult();
		return Robolectric.buildActivity(FixPlaceAct.class, asked.intent).setup().get();
	}

	/** Waits for the screen to save the district and return, then hands its result to the account. */
	private void saved(final FixPlaceAct place, String code) throws Exception {
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return place.isFinishing();
			}
		}, 10000);
		assertEquals(code, UserBackend.user(PHONE).get("district").getAsString());
		assertEquals(code, new UserInfoDao(place).getUserInfo().getDistrict());
		Intent result = Shadows.shadowOf(place).getResultIntent();
		assertEquals(50, Shadows.shadowOf(place).getResultCode());
		assertEquals(code, result.getStringExtra("placeCode"));
		Shadows.shadowOf(account).receiveResult(asked.intent, 50, result);
	}
}
