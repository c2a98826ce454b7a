package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.UserInfoRes;
import com.neusoft.iln.sms.SmsReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.UserBackend;

@RunWith(AppRunner.class)
public class LoginActTest {

	private LoginAct login;

	@Before
	public void setUp() {
		Screens.server();
		Screens.phone();
		login = Robolectric.buildActivity(LoginAct.class).setup().get();
	}

	@Test
	public void smsCodeLogsInAndStoresTheProfile() throws Exception {
		final String phone = "13800000001";
		// Removing the phone's entry lets the wait below tell a new message from one sent in an
		// earlier test.
		UserBackend.sentSms.remove(phone);
		Button getCode = (Button) login.findViewById(R.id.iv_login_code);
		type(R.id.tv_login_phone, phone);
		getCode.performClick();
		// The button is disabled right after the tap, before the server has answered.
		assertFalse(getCode.isClickable());
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the countdown's first tick comes from its own timer thread
				return UserBackend.sentSms.containsKey(phone) && getCode.getText().toString().startsWith("重新获取");
			}
		}, 10000);
		assertTrue(getCode.getText().toString().startsWith("重新获取"));

		Screens.sms(UserBackend.SMS_SENDER, UserBackend.sentSms.get(phone));
		String code = ((EditText) login.findViewById(R.id.iv_login_code_et)).getText().toString();
		// The code is six characters long and is part of the message that was sent.
		assertEquals(6, code.length());
		assertTrue(UserBackend.sentSms.get(phone).contains(code));

		login.findViewById(R.id.iv_login_login).performClick();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		}, 10000);
		UserInfoRes stored = new UserInfoDao(login).getUserInfo();
		assertEquals("20150001", stored.getUserId());
		// the nickname the stand-in holds (FixNickNameActTest may have changed it)
		assertEquals(UserBackend.user(phone).get("nickname").getAsString(), stored.getNickname());
		assertEquals(phone, stored.getPhone());
		assertEquals(stored.getToken(), App.getInstance().getUserName());
		assertEquals(32, stored.getToken().length());
	}

	@Test
	public void wrongCodeIsToldAndTheRightOneStillLogsIn() {
		final String phone = "13900000002";
		UserBackend.sentSms.remove(phone);
		type(R.id.tv_login_phone, phone);
		login.findViewById(R.id.iv_login_code).performClick();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return UserBackend.sentSms.containsKey(phone);
			}
		}, 10000);
		// extractCode gets the same code the receiver would fill in.
		String code = SmsReceiver.extractCode(UserBackend.sentSms.get(phone));
		// Changes only the first digit so the result always differs: a leading '1' becomes '2' and
		// anything else becomes '1', for example "123456" becomes "223456" and "523456" becomes
		// "123456".
		type(R.id.iv_login_code_et, code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
		login.findViewById(R.id.iv_login_login).performClick();
		waitForToast("验证码输入错误");
		// A wrong code leaves the screen open, so the right code can be entered on the same
		// screen.
		assertFalse(login.isFinishing());

		type(R.id.iv_login_code_et, code);
		login.findViewById(R.id.iv_login_login).performClick();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		}, 10000);
		assertEquals("20150002", new UserInfoDao(login).getUserInfo().getUserId());
	}

	@Test
	public void codeRequestsTheServerRefusesGiveTheButtonBack() {
		// a phone that is no user of the service
		Button getCode = (Button) login.findViewById(R.id.iv_login_code);
		type(R.id.tv_login_phone, "13500000009");
		getCode.performClick();
		// A refused request gives back both the button and its original label.
		waitForToast("您目前还不是爱辽宁用户，无法登录");
		assertTrue(getCode.isClickable());
		assertEquals("获取验证码", getCode.getText().toString());

		// a second code for the same phone within the minute, from a new log-in screen
		final String phone = "13700000003";
		UserBackend.sentSms.remove(phone);
		type(R.id.tv_login_phone, phone);
		// This is still the first screen's button, now asking for a phone the server knows.
		getCode.performClick();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return UserBackend.sentSms.containsKey(phone);
			}
		}, 10000);
		// A new screen has no countdown running, so the refusal below can only come from the
		// server's per-phone limit.
		login = Robolectric.buildActivity(LoginAct.class).setup().get();
		getCode = (Button) login.findViewById(R.id.iv_login_code);
		type(R.id.tv_login_phone, phone);
		getCode.performClick();
		waitForToast("验证码获取次数过多，请稍候再试！！！");
		assertTrue(getCode.isClickable());
	}

	@Test
	public void numberOfOtherLengthIsRefusedBeforeSending() {
		type(R.id.tv_login_phone, "1380000");
		login.findViewById(R.id.iv_login_code).performClick();
		assertEquals("请输入正确的11位手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.iv_login_code).isClickable());
		// a twelfth digit typed is taken back
		EditText phone = (EditText) login.findViewById(R.id.tv_login_phone);
		phone.setText("13800000001");
		// With the cursor at the end, inserting acts as typing a twelfth digit, which the field
		// then removes.
		phone.setSelection(11);
		phone.getText().insert(11, "2");
		assertEquals("13800000001", phone.getText().toString());
	}

	@Test
	public void tokenTheServerNoLongerAcceptsLogsOut() throws Exception {
		Screens.signIn("13600000004");
		UserBackend.signIn("13600000004"); // the same user logs in on another phone
		// The usage screen makes a request with the replaced token, and the server's refusal logs
		// the app out.
		final ShowLiuLiangAct usage = Robolectric.buildActivity(ShowLiuLiangAct.class).setup().get();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return usage.isFinishing();
			}
		}, 10000);
		// Logging out sets the stored token and App's user name to empty strings and opens the
		// log-in screen.
		assertEquals("", new UserInfoDao(usage).getUserInfo().getToken());
		assertEquals("", App.getInstance().getUserName());
		assertEquals(LoginAct.class.getName(),
				Shadows.shadowOf(usage).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Toasts that follow server replies come from other threads, so this polls for up to 10 s
	 * until the latest toast matches.
	 */
	private void waitForToast(final String text) {
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
	}

	private void type(int id, String text) {
		((EditText) login.findViewById(id)).setText(text);
	}
}
