/*
 * Covers FixPlaceAct started directly with resultCode 10, where a pick is only returned to the
 * caller: list picks, the located-city row, and retrying after locating fails. The class-level
 * shadow swaps the platform geocoder for CityGeocoder, whose static province and city the tests
 * set before opening the screen. Screens.locateAt decides whether any position is found at all.
 * The static fields keep their values between tests and are also used from other classes, so each
 * test sets what it relies on.
 */
package com.neusoft.iln.view;

import static com.neusoft.iln.view.NearActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The district pick (FixPlaceAct) in the map's mode 10: a choice goes back to the caller, nothing is saved. */
@RunWith(AppRunner.class)
@Config(shadows = FixPlaceActTest.CityGeocoder.class)
public class FixPlaceActTest {

	@Before
	public void setUp() {
		Screens.server();
	}

	@Test
	public void theMapsDistrictPickListsTheCitiesAndReturnsTheChoice() {
		Screens.locateAt(null, null);
		FixPlaceAct place = open();
		ListView cities = (ListView) place.findViewById(R.id.fixplace_choice);
		assertEquals(14, cities.getAdapter().getCount());
		// The last row, index 13, holds the fixed name of the final city in the list.
		assertEquals("葫芦岛", cities.getAdapter().getItem(13));
		cities.getChildAt(2).performClick();
		// Finishing right after the tap, with submitting still false, shows that this mode returns
		// at once without calling the server.
		assertTrue(place.isFinishing());
		assertFalse(place.submitting);
		assertEquals(10, Shadows.shadowOf(place).getResultCode());
		Intent choice = Shadows.shadowOf(place).getResultIntent();
		assertEquals("鞍山", choice.getStringExtra("place"));
		assertEquals("210300", choice.getStringExtra("placeCode"));
	}

	@Test
	public void theLocatedCityIsOfferedOnlyInsideLiaoning() {
		Screens.locateAt(38.9145, 121.6131);
		// Only the city is set; province keeps whatever an earlier test left in the field.
		locality("大连市");
		FixPlaceAct place = open();
		Screens.advance(100);
		assertEquals("当前定位城市：大连", text(place, R.id.local_status_text));
		place.findViewById(R.id.local_status).performClick();
		assertEquals(10, Shadows.shadowOf(place).getResultCode());
		assertEquals("210200", Shadows.shadowOf(place).getResultIntent().getStringExtra("placeCode"));

		locality("北京市");
		FixPlaceAct beijing = open();
		Screens.advance(100);
		// A city outside the province is reported with a toast, and the status row stays
		// unclickable so that city cannot be returned.
		assertEquals("定位成功", text(beijing, R.id.local_status_text));
		assertEquals("您所在的城市不在辽宁省内，请手动选择", ShadowToast.getTextOfLatestToast());
		assertFalse(beijing.findViewById(R.id.local_status).isClickable());
	}

	@Test
	public void whenLocatingFailsATapOnTheStatusTriesAgain() {
		Screens.locateAt(null, null);
		FixPlaceAct place = open();
		Screens.advance(100);
		TextView status = (TextView) place.findViewById(R.id.local_status_text);
		assertEquals("定位失败，请手动选择", status.getText().toString());
		// The new position and city are set before the tap, because the tap starts a fresh locate
		// that reads them.
		Screens.locateAt(41.7968, 123.4290);
		locality("沈阳市");
		place.findViewById(R.id.local_status).performClick();
		// The in-progress text is shown at once, before the clock moves.
		assertEquals("正在定位…", status.getText().toString());
		Screens.advance(100);
		assertEquals("当前定位城市：沈阳", status.getText().toString());
		// A successful retry only updates the status; nothing is returned until the row is tapped.
		assertFalse(place.isFinishing());
	}

	private static FixPlaceAct open() {
		Intent intent = new Intent(App.getInstance(), FixPlaceAct.class);
		// The resultCode extra selects the mode, and the screen sends the same value back as its
		// result code (10 in every test here).
		intent.putExtra("resultCode", 10);
		return Robolectric.buildActivity(FixPlaceAct.class, intent).setup().get();
	}

	private static void locality(String city) {
		CityGeocoder.city = city;
	}

	/** The platform's geocoder, present and naming one city for any point (Robolectric's has no such setting). */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Static so a test can set them before the screen creates its geocoder; a null value
		 * leaves that field of the address null.
		 */
		static String province;
		static String city;

		@Implementation
		protected static boolean isPresent() {
			// Reporting the geocoder as present lets the screen geocode at all.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea(province);
			address.setLocality(city);
			return Arrays.asList(address);
		}
	}
}
