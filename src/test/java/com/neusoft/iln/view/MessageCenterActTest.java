/*
 * Tests MessageCenterAct and the content screen that its rows open. Before each test the server is
 * set up, a user is signed in with a fresh random token, and the centre is started and left until
 * its type-8 row shows the loaded summary. The tests then check badges and stored summaries
 * through MessageSummaryDao and MessageContentDao, and follow started activities through Screens
 * and the shadows. Messages a test publishes on PromoBackend are removed again in a finally block,
 * so no other test sees them.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.MessageContentDao;
import com.neusoft.iln.database.MessageSummaryDao;
import com.neusoft.iln.widget.DraggableFlagView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import standin.PromoBackend;

/** The message centre, started as Android would start it (nothing in the app opens it). */
@RunWith(AppRunner.class)
public class MessageCenterActTest {

	private ActivityController<MessageCenterAct> controller;
	private MessageCenterAct center;

	@Before
	public void setUp() {
		Screens.server();
		// A random token makes each test's sign-in distinct.
		Screens.signedIn("tok-" + UUID.randomUUID());
		controller = Robolectric.buildActivity(MessageCenterAct.class).setup();
		center = controller.get();
		// The type-8 row showing this title means the summaries have arrived from the server.
		Screens.runUntil(() -> "热点维护通知".equals(text(R.id.msg_type_8_text)), 10000);
	}

	@Test
	public void showsTheTypesWithBadgesAndARowOpensItsMessages() {
		// Unread counts per type: 2 for type 8, 1 each for types 9 and 7.
		assertEquals("2", flag(R.id.msg_type_8).getText());
		assertEquals("1", flag(R.id.msg_type_9).getText());
		assertEquals("本周推荐", text(R.id.msg_type_7_text));
		assertEquals("1", flag(R.id.msg_type_7).getText());

		center.findViewById(R.id.msg_type_8_row).performClick();
		final MessageCenterContentAct content = (MessageCenterContentAct) Screens.followAction(center).get();
		assertEquals(center.getString(R.string.msg_title_auto), ((TextView) content.findViewById(R.id.navigation)).getText());
		final ListView list = (ListView) content.findViewById(R.id.msg_content_list);
		// Both type-8 messages are in the list once the adapter holds 2.
		Screens.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
		Screens.advance(0);
		// Opening the list marks the type read: its badge hides and the stored summary's sender
		// field reads "0".
		assertEquals(View.GONE, flag(R.id.msg_type_8).getVisibility());
		assertEquals("0", new MessageSummaryDao(center).getSummaryByType("8").getSender());

		// populateItems lays out the rows, so getChildAt returns one.
		Shadows.shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.more).performClick();
		Intent link = Shadows.shadowOf(content).getNextStartedActivity();
		assertEquals(WebAct.class.getName(), link.getComponent().getClassName());
		assertEquals("http://app.portal.example/wj-app-info/help/index.html", link.getStringExtra("currUrl"));
	}

	@Test
	public void aDraggedBadgeOrTheDialogMarksATypeReadAndTheDialogClearsOne() {
		DraggableFlagView badge = flag(R.id.msg_type_9);
		// The touch helper uses the same value for x and y, so the badge is dragged diagonally
		// from (0,0) to (400,400).
		badge.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		badge.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
		badge.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 400));
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals("0", new MessageSummaryDao(center).getSummaryByType("9").getSender());

		// A long click opens the dialog whose rows dialogRow taps.
		center.findViewById(R.id.msg_type_7_row).performLongClick();
		dialogRow(R.id.textTitle); // 标为已读
		assertEquals(View.GONE, flag(R.id.msg_type_7).getVisibility());
		assertEquals("0", new MessageSummaryDao(center).getSummaryByType("7").getSender());

		center.findViewById(R.id.msg_type_8_row).performLongClick();
		dialogRow(R.id.textContent); // 清空消息
		// Clearing the type leaves its row with no title and the no-content text.
		assertEquals("暂无", text(R.id.msg_type_8_text));
		assertEquals(center.getString(R.string.msg_no_content), text(R.id.msg_type_8_time));
	}

	@Test
	public void newMessagesAddToTheUnreadCount() {
		JsonObject message = publish("3999", "新的流量包");
		try {
			// Pausing and resuming makes the centre load the summaries again.
			controller.pause().resume();
			Screens.runUntil(() -> "新的流量包".equals(text(R.id.msg_type_8_text)), 10000);
			// The published message takes the unread count from 2 to 3.
			assertEquals("3", flag(R.id.msg_type_8).getText());
		} finally {
			PromoBackend.messages.remove(message);
		}
	}

	@Test
	public void aMessageWhoseIdIsNoNumberIsListedWithTheOthers() {
		JsonObject message = publish("m3998", "无编号的消息");
		try {
			center.findViewById(R.id.msg_type_8_row).performClick();
			MessageCenterContentAct content = (MessageCenterContentAct) Screens.followAction(center).get();
			final ListView list = (ListView) content.findViewById(R.id.msg_content_list);
			// The message with a non-numeric id is counted with the two others, 3 in all.
			Screens.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000);
		} finally {
			PromoBackend.messages.remove(message);
		}
	}

	@Test
	public void anItemOfAListMessageOpensItsOwnLinkAndCanBeDeleted() {
		center.findViewById(R.id.msg_type_7_row).performClick();
		MessageCenterContentAct content = (MessageCenterContentAct) Screens.followAction(center).get();
		final ListView list = (ListView) content.findViewById(R.id.msg_content_list);
		Screens.runUntil(() -> list.getAdapter() != null, 10000);
		Shadows.shadowOf(list).populateItems();
		// Each list message row holds its own inner list of items.
		AdapterView<?> items = (AdapterView<?>) list.getChildAt(0).findViewById(R.id.list);
		// Long-clicks the item at position 1, the second of the message.
		items.getOnItemLongClickListener().onItemLongClick(items, null, 1, 1);
		dialogRow(R.id.textTitle); // 查看详情
		Intent link = Shadows.shadowOf(content).getNextStartedActivity();
		assertEquals("http://app.portal.example/wj-app-info/promo/10000002.html", link.getStringExtra("currUrl"));

		items.getOnItemLongClickListener().onItemLongClick(items, null, 1, 1);
		dialogRow(R.id.textContent); // 删除消息
		// After the delete, one item of message 3201 is left, both in storage and in the adapter.
		assertEquals(1, new MessageContentDao(content).getContents("3201").size());
		assertEquals(1, items.getAdapter().getCount());
	}

	/** A new type-8 message, dated a minute from now, put on the server. */
	private static JsonObject publish(String msgId, String title) {
		JsonObject message = new JsonObject();
		message.addProperty("msgType", "8");
		message.addProperty("msgId", msgId);
		// Dated a minute ahead in yyyyMMddHHmmss, so it is later than the messages already there.
		message.addProperty("createTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 60000)));
		message.addProperty("title", title);
		message.addProperty("contentType", "1");
		PromoBackend.publish(message);
		return message;
	}

	private void dialogRow(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Taps the row with this id in the dialog shown last.
		dialog.findViewById(id).performClick();
		Screens.advance(0);
	}

	private static MotionEvent touch(int action, float at) {
		// Down time and event time are both now.
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, at, at, 0);
	}

	private DraggableFlagView flag(int id) {
		return (DraggableFlagView) center.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) center.findViewById(id)).getText().toString();
	}
}
