/*
 * Covers SettingAct's rows, its cache size and cleaning, and its exit dialog. Rows are tapped and
 * the next started activity is read through opened(). The login row's target depends on the
 * sign-in state. The exit test builds AboutAct first, so that confirming exit can be seen to
 * finish a screen other than the settings one. It also initializes the push manager so that
 * stopping it can be seen.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppRunner.class)
public class SettingActTest {

	@Test
	public void rowsOpenPushRulesOrLogInFunctionsHelpAndAbout() {
		ActivityController<SettingAct> controller = Robolectric.buildActivity(SettingAct.class).setup();
		SettingAct setting = controller.get();
		assertEquals(LoginAct.class.getName(), opened(setting, R.id.login_layout).getComponent().getClassName());

		Screens.signedIn("tok-setting");
		// The screen picks up the new sign-in state when it is paused and resumed, which switches
		// the login row's target from LoginAct to MessageNotifyAct.
		controller.pause().resume();
		assertEquals(MessageNotifyAct.class.getName(), opened(setting, R.id.login_layout).getComponent().getClassName());
		assertEquals(FunctionSetAct.class.getName(), opened(setting, R.id.freq_used_layoout).getComponent().getClassName());
		Intent help = opened(setting, R.id.help_layout);
		assertEquals(WebAct.class.getName(), help.getComponent().getClassName());
		assertEquals("http://www.service-site.example/wj-app-info/help/index.html", help.getStringExtra("currUrl"));
		assertEquals(AboutAct.class.getName(), opened(setting, R.id.about_layout).getComponent().getClassName());
	}

	@Test
	public void clearCacheShowsTheSizeThenEmptiesTheCache() throws Exception {
		// Storage is reported mounted and the cache file written before the screen is built, so
		// the size shown at start-up already counts it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cached = new File(App.getInstance().getCacheDir(), "page.bin");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[3 * 1024]);
		out.close();
		SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();
		TextView size = (TextView) setting.findViewById(R.id.cache_size_text);
		// 3 * 1024 = 3072 bytes show as 3.00KB with two decimals, while the emptied cache below
		// shows 0KB without them.
		assertEquals("3.00KB", size.getText().toString());

		setting.findViewById(R.id.clean_cache_layout).performClick();
		assertEquals("0KB", size.getText().toString());
		assertFalse(cached.exists());
	}

	@Test
	public void exitAsksThenStopsPushAndClosesEveryScreen() {
		PushManager.getInstance().initialize(App.getInstance());
		Activity about = Robolectric.buildActivity(AboutAct.class).setup().get();
		SettingAct setting = Robolectric.buildActivity(SettingAct.class).setup().get();

		setting.findViewById(R.id.set_logout_btn).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消
		Screens.advance(0);
		assertFalse(setting.isFinishing());

		setting.findViewById(R.id.set_logout_btn).performClick();
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定", ask.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// Only the neutral button confirms; it finishes every open screen, including the AboutAct
		// built earlier, and stops push.
		ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.advance(0);
		assertTrue(setting.isFinishing());
		assertTrue(about.isFinishing());
		// sendFeedbackMessage returning false is taken as the sign that push has been stopped.
		assertFalse("push stopped", PushManager.getInstance().sendFeedbackMessage(App.getInstance(), "task", "msg", 90001));
	}

	/**
	 * Taps a row and returns the intent it started, or null if none; each call consumes that
	 * intent, so checks must follow the tap order.
	 */
	private static Intent opened(Activity from, int row) {
		from.findViewById(row).performClick();
		return Shadows.shadowOf(from).getNextStartedActivity();
	}
}
