/*
 * Checks WelcomeAct, the launch screen: on first launch it reports the device to AppBackend and
 * then opens onboarding, on a later launch it goes to MainAct, and a stored start-up ad is shown
 * and reported. A first launch is recognised through the "first_version_code" preference, which
 * one test sets to the current version code. The tests advance the scheduler 4 s to pass the
 * screen's delay, then read the next activity started.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.ScreenAdDao;
import com.neusoft.iln.http.model.AdListRes;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.PrefUtil;
import com.neusoft.iln.widget.viewflow.ViewFlow;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.AppBackend;

@RunWith(AppRunner.class)
public class WelcomeActTest {

	@Before
	public void setUp() {
		Screens.server();
		Screens.phone();
	}

	@Test
	public void firstLaunchRegistersTheDeviceThenOpensOnboarding() {
		final String sysId = DeviceUtil.getSysId(App.getInstance());
		// Removing any earlier report for this device means the wait below only passes on a report
		// made by this launch.
		AppBackend.deviceReports.remove(sysId);
		Activity welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppBackend.deviceReports.containsKey(sysId);
			}
		}, 10000);
		JsonObject report = AppBackend.deviceReports.get(sysId);
		// The report must carry the phone's IMEI and number as set up by Screens.phone, and the
		// backend must have issued a token for the device.
		assertEquals("861234567890123", report.get("imei").getAsString());
		assertEquals("13800000001", report.get("phone").getAsString());
		assertNotNull(AppBackend.deviceTokens.get(sysId));

		// Four seconds pass the welcome delay, after which FirstAct must be the screen started.
		Screens.advance(4000);
		Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
		assertEquals(FirstAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterLaunchGoesStraightToTheMainScreen() {
		// Storing the current version code as the first one makes the launch count as a later one.
		PrefUtil.putInt2(App.getInstance(), "first_version_code", DeviceUtil.getVersionCode(App.getInstance()));
		Activity welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		Screens.advance(4000);
		Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void storedAdIsShownAndReported() throws Exception {
		AdListRes ads = new AdListRes();
		// The ad list is parsed from the backend's own data file and stored through ScreenAdDao,
		// so the screen shows it without fetching.
		ads.parse(new String(Files.readAllBytes(AppBackend.dataFile("ads.json").toPath()), "UTF-8"));
		new ScreenAdDao(App.getInstance()).insertAd(ads, 0);
		// AppBackend.adEvents is shared, so only events after this index belong to this launch.
		final int before = AppBackend.adEvents.size();

		Activity welcome = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		ViewFlow flow = (ViewFlow) welcome.findViewById(R.id.viewFlow);
		assertEquals(View.VISIBLE, flow.getVisibility());
		assertTrue(flow.getChildCount() > 0);
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppBackend.adEvents.size() > before;
			}
		}, 10000);
		// The first new event must name the stored ad.
		assertEquals("AD0001", AppBackend.adEvents.get(before).get("ad_id").getAsString());
	}
}
