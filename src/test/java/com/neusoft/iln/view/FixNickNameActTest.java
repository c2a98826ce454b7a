/*
 * Checks FixNickNameAct, opened for a result from AccountManagerAct. A valid name is saved on
 * UserBackend and in UserInfoDao, and the activity finishes with result code 40. The account
 * screen shows the name once that result is handed back to it. The second test covers the length
 * rules: empty and one-character names get toasts, and the input stops at 32 characters. The
 * backend's eTag stays the same throughout, so nothing was saved.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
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

import java.util.concurrent.Callable;

import standin.UserBackend;

@RunWith(AppRunner.class)
public class FixNickNameActTest {

	private static final String PHONE = "13800000001";

	@Before
	public void setUp() throws Exception {
		Screens.server();
		Screens.phone();
		Screens.signIn(PHONE);
	}

	@Test
	public void newNicknameIsSavedAndReturnedToTheAccount() throws Exception {
		AccountManagerAct account = Robolectric.buildActivity(AccountManagerAct.class).setup().get();
		account.findViewById(R.id.rl_nickname).performClick();
		ShadowActivity.IntentForResult asked = Shadows.shadowOf(account).getNextStartedActivityForResult();
		final FixNickNameAct fix = Robolectric.buildActivity(FixNickNameAct.class, asked.intent).setup().get();
		// The nanoTime suffix, 0 to 999, gives a name that differs between runs, so the checks see
		// a new value.
		final String name = "小王" + (System.nanoTime() % 1000);
		((EditText) fix.findViewById(R.id.fixName_input)).setText(name);
		fix.findViewById(R.id.save_button).performClick();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fix.isFinishing();
			}
		}, 10000);
		// The backend's copy and the local UserInfoDao copy must both hold the new name.
		assertEquals(name, UserBackend.user(PHONE).get("nickname").getAsString());
		assertEquals(name, new UserInfoDao(fix).getUserInfo().getNickname());
		ShadowActivity result = Shadows.shadowOf(fix);
		assertEquals(40, result.getResultCode());
		// Hands the finished activity's result code and intent to the account screen, which then
		// shows the new name.
		Shadows.shadowOf(account).receiveResult(asked.intent, result.getResultCode(), result.getResultIntent());
		assertEquals(name, ((TextView) account.findViewById(R.id.tv_Nickname)).getText().toString());
	}

	@Test
	public void nicknameMustHoldTwoToThirtyTwoCharacters() throws Exception {
		FixNickNameAct fix = Robolectric.buildActivity(FixNickNameAct.class, new Intent()).setup().get();
		EditText input = (EditText) fix.findViewById(R.id.fixName_input);
		// Taken before any attempt; if it is the same at the end, no save reached the backend.
		String before = UserBackend.user(PHONE).get("eTag").getAsString();
		input.setText("");
		fix.findViewById(R.id.save_button).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		input.setText("王");
		fix.findViewById(R.id.save_button).performClick();
		assertEquals("昵称不能低于两个字符", ShadowToast.getTextOfLatestToast());
		// Refused input leaves the submitting flag false.
		assertFalse(fix.submitting);

		String longest = "abcdefghijklmnopqrstuvwxyz012345";
		input.setText(longest);
		input.setSelection(32);
		// Inserting a 33rd character leaves the text unchanged, because the input holds at most
		// 32.
		input.getText().insert(32, "6");
		assertEquals(longest, input.getText().toString());
		assertEquals(before, UserBackend.user(PHONE).get("eTag").getAsString());
		assertFalse(fix.isFinishing());
	}
}
