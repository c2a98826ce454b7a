/*
 * Checks the feature switches end to end. Starting WelcomeAct on a fresh install stores default
 * NotifySettings through FunctionDao. The settings screen then opens the function screen, whose
 * SlipButtons show those defaults. Flipping a switch writes the DAO, and App reads the stored
 * value when AboutAct is created. Each step depends on the one before, so the order cannot change.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.FunctionDao;
import com.neusoft.iln.http.model.NotifySettings;
import com.neusoft.iln.widget.SlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class FunctionSetActTest {

	@Test
	public void firstStartStoresTheDefaultsAndASwitchChangeIsReadByTheApp() {
		Screens.server();
		Screens.phone();
		assertNull("fresh install", new FunctionDao(App.getInstance()).getFunction());
		Robolectric.buildActivity(WelcomeAct.class).setup();
		// Four seconds of clock time let the welcome screen finish its start-up work, which writes
		// the defaults.
		Screens.advance(4000);
		NotifySettings stored = new FunctionDao(App.getInstance()).getFunction();
		assertEquals("1", stored.getBannerEnabled());

		SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
		setting.findViewById(R.id.freq_used_layoout).performClick();
		// followAction starts the activity that the settings tap launched.
		Activity functions = Screens.followAction(setting).get();
		assertTrue(slip(functions, R.id.function_switch_a).isChecked());
		assertFalse(slip(functions, R.id.function_switch_b).isChecked());
		assertTrue(slip(functions, R.id.function_switch_c).isChecked());
		assertTrue(slip(functions, R.id.function_switch_d).isChecked());

		// switch a: ask before playing video over mobile data
		functions.findViewById(R.id.function_switch_a).performClick();
		// Switch a started checked, so a single click stores "0" in the push field.
		assertEquals("0", new FunctionDao(App.getInstance()).getFunction().getPushEnabled());
		Robolectric.buildActivity(AboutAct.class).setup();
		// Creating AboutAct makes the app read the stored setting again; getChannel then reports
		// the new value.
		assertEquals("0", App.getInstance().getChannel());
	}

	private static SlipButton slip(Activity activity, int id) {
		return (SlipButton) activity.findViewById(id);
	}
}
