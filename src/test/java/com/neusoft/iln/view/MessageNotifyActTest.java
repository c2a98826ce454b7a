/*
 * Drives the push-notification settings screen through Robolectric in two ways: with the signed-in
 * user's rules fetched from PromoBackend, and with rules already stored in NotifySettingDao. The
 * first test waits for the fetched rules to reach the switches, toggles one, and then checks the
 * same change in three places: the backend's per-token rule list, the user record's extra5 field
 * and the stored settings. The second test fills the local table before the activity starts and
 * checks that the switches match it and that the backend never saw this user's token. setUp must
 * run first so the server exists and the session carries the token.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.NotifySettingDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.NotifyRuleItem;
import com.neusoft.iln.widget.SlipButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import standin.PromoBackend;

/** The push rules come from https://app.example through the stand-in's CONNECT tunnel and TLS. */
@RunWith(AppRunner.class)
public class MessageNotifyActTest {

	/**
	 * A fresh random token for each test instance keeps PromoBackend.rules entries apart between
	 * tests, so containsKey(token) in the stored-rules test can only be true if that test itself
	 * reached the server.
	 */
	private final String token = "tok-" + UUID.randomUUID();

	@Before
	public void setUp() {
		Screens.server();
		Screens.signedIn(token);
	}

	@Test
	public void loadsTheUsersRulesIntoTheSwitchesAndSavesAChange() {
		final MessageNotifyAct notify = Robolectric.buildActivity(MessageNotifyAct.class).setup().get();
		// Switch 2 turning on marks the server answer as applied; the other switches are only read
		// after this wait of up to 10000 ms.
		Screens.runUntil(() -> switchOf(notify, R.id.rule_item_2_switch).isChecked(), 10000);
		assertFalse(switchOf(notify, R.id.rule_item_3_switch).isChecked());
		assertTrue(switchOf(notify, R.id.rule_item_4_switch).isChecked());
		// Before any change the user record's extra5 is "1"; after the saved toggle it reads "2".
		assertEquals("1", new UserInfoDao(App.getInstance()).getUserInfo().getExtra5());

		notify.findViewById(R.id.rule_item_3_switch).performClick();
		Screens.runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The rule list is zero-based, so index 2 is the third rule, the one behind
		// rule_item_3_switch, and its on_off is now "1".
		assertEquals("1", PromoBackend.rules.get(token).get(2).getAsJsonObject().get("on_off").getAsString());
		assertEquals("2", new UserInfoDao(App.getInstance()).getUserInfo().getExtra5());
		NotifyRuleItem stored = new NotifySettingDao(App.getInstance()).getNotifySettings().get(2);
		assertEquals("3", stored.getRuleId());
		assertEquals("1", stored.getOnOff());
	}

	@Test
	public void storedRulesAreShownWithoutAskingTheServer() {
		// One NotifyRuleItem is reused for all four inserts, with key, rule id and state
		// overwritten each round, so rows 1 to 4 are stored.
		NotifyRuleItem rule = new NotifyRuleItem();
		for (int id = 1; id <= 4; id++) {
			rule.setKey(id);
			rule.setRuleId(String.valueOf(id));
			// Only rule 3 is on, so exactly one switch may show checked.
			rule.setOnOff(id == 3 ? "1" : "0");
			new NotifySettingDao(App.getInstance()).insertNotifySetting(rule);
		}
		MessageNotifyAct notify = Robolectric.buildActivity(MessageNotifyAct.class).setup().get();
		assertTrue(switchOf(notify, R.id.rule_item_3_switch).isChecked());
		assertFalse(switchOf(notify, R.id.rule_item_2_switch).isChecked());
		assertFalse(PromoBackend.rules.containsKey(token));
	}

	private static SlipButton switchOf(MessageNotifyAct notify, int id) {
		return (SlipButton) notify.findViewById(id);
	}
}
