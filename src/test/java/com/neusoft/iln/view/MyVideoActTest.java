/*
 * Opens the My videos screen and clicks its three entries in turn. Each click must start the
 * matching video SDK activity, whose described view tree must contain that entry's title as a
 * whole text line. The back button then finishes the screen. Screens.server runs before each test
 * so the screen starts against a fresh server.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** My videos: the three screens it opens, and back. */
@RunWith(AppRunner.class)
public class MyVideoActTest {

	@Before
	public void freshProcess() {
		Screens.server();
	}

	@Test
	public void opensTheDownloadsTheHistoryAndTheCollection() {
		MyVideoAct my = Robolectric.buildActivity(MyVideoAct.class).setup().get();
		int[] buttons = { R.id.default_down, R.id.default_history, R.id.default_collect };
		String[] screens = { "galmevel.ishipinsdk.download.DownloadActivity", "galmevel.ishipinsdk.history.PlayHistoryActivity",
				"galmevel.ishipinsdk.collection.CollectionActivity" };
		String[] titles = { "我的下载", "播放记录", "我的收藏" };
		for (int i = 0; i < buttons.length; i++) {
			my.findViewById(buttons[i]).performClick();
			// The click has started a new activity; followAction builds it so its class and
			// contents can be checked.
			Activity screen = Screens.followAction(my).get();
			assertEquals(screens[i], screen.getClass().getName());
			// The whole description is the failure message, and the trailing newline makes the
			// title match a complete text line rather than a prefix of a longer one.
			assertTrue(Screens.describe(screen), Screens.describe(screen).contains("text: " + titles[i] + "\n"));
		}
		// Back is clicked after all three screens were opened, so the screen must still be running
		// at this point.
		my.findViewById(R.id.back_to_main_view).performClick();
		assertTrue(my.isFinishing());
	}
}
