package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.UserBackend;

@RunWith(AppRunner.class)
public class GuestActTest {

	@Before
	public void setUp() {
		Screens.server();
		Screens.phone();
	}

	@Test
	public void feedbackWithContactIsSent() {
		final GuestAct guest = Robolectric.buildActivity(GuestAct.class).setup().get();
		((GridView) guest.findViewById(R.id.guest_grid_type)).getChildAt(3).performClick();
		// The nanoTime suffix makes this content unique among everything sent to the shared
		// feedback list.
		final String text = "热点信号弱 " + System.nanoTime();
		type(guest, R.id.guest_content_input, text);
		type(guest, R.id.guest_contact_input, "wang@example.com");
		click(guest);
		// Sending runs off the main thread, so this polls for up to 10 s until the screen has
		// closed.
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return guest.isFinishing();
			}
		}, 10000);
		JsonObject sent = find(text);
		// Grid item 3 is sent as type "5".
		assertEquals("5", sent.get("type").getAsString());
		assertEquals("wang@example.com", sent.get("phone").getAsString());
		assertTrue(sent.get("app_code").getAsString().startsWith("01_"));
		// A guest sends the typed contact in the phone field and no user_id.
		assertFalse(sent.has("user_id"));
		assertEquals("反馈已提交，谢谢您的意见", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badInputIsRefusedBeforeSending() {
		GuestAct guest = Robolectric.buildActivity(GuestAct.class).setup().get();
		// The count taken here proves that none of the three refused tries below reached the
		// server.
		int before = UserBackend.feedback.size();
		type(guest, R.id.guest_contact_input, "13800000001");
		// Content of only spaces counts as empty.
		type(guest, R.id.guest_content_input, "   ");
		click(guest);
		assertEquals("请填写您要反馈的内容！", ShadowToast.getTextOfLatestToast());
		// 201 copies of one character, one over the 200-character limit.
		type(guest, R.id.guest_content_input, new String(new char[201]).replace('\0', '字'));
		click(guest);
		assertEquals("很抱歉，内容不能超过200个字！", ShadowToast.getTextOfLatestToast());
		type(guest, R.id.guest_content_input, "网速慢");
		// Ten digits are neither a valid phone number nor a mail address, so the contact check
		// refuses them.
		type(guest, R.id.guest_contact_input, "1380000000");
		click(guest);
		assertEquals("请您填写正确邮箱或手机号码！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, UserBackend.feedback.size());
		assertFalse(guest.isFinishing());
	}

	@Test
	public void loggedInUserSendsIdInsteadOfContact() throws Exception {
		Screens.signIn("13700000003");
		final GuestAct guest = Robolectric.buildActivity(GuestAct.class).setup().get();
		// When signed in, the contact field is hidden and the user's id is sent instead.
		assertEquals(View.GONE, guest.findViewById(R.id.guest_contact_layout).getVisibility());
		final String text = "希望增加热点 " + System.nanoTime();
		type(guest, R.id.guest_content_input, text);
		click(guest);
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return guest.isFinishing();
			}
		}, 10000);
		JsonObject sent = find(text);
		assertEquals("20150003", sent.get("user_id").getAsString());
		assertEquals("1", sent.get("type").getAsString());
	}

	private static JsonObject find(String text) {
		// Items are added from the sending thread, so the list is locked while it is read.
		synchronized (UserBackend.feedback) {
			for (JsonObject sent : UserBackend.feedback) {
				if (sent.get("cont").getAsString().equals(text)) {
					return sent;
				}
			}
		}
		// Reaching here means no sent item has exactly this content, and the test fails.
		throw new AssertionError("not sent: " + text);
	}

	private static void type(GuestAct guest, int id, String text) {
		((EditText) guest.findViewById(id)).setText(text);
	}

	/** Taps submit, a moment after any tap before (the screen ignores a second tap within 0.8 s). */
	private static void click(GuestAct guest) {
		Screens.forgetClicks();
		guest.findViewById(R.id.guest_submit_button).performClick();
	}
}
