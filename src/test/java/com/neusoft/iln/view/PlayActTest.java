/*
 * Checks the play screen: its list adapter holds ten items whose texts are "0" to "9", the first
 * row is really laid out, and the back button finishes the activity.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class PlayActTest {

	@Test
	public void listsItsTenItemsAndBackCloses() {
		PlayAct play = Robolectric.buildActivity(PlayAct.class,
				new Intent().setClassName(App.getInstance(), PlayAct.class.getName())).setup().get();
		ListView list = (ListView) play.findViewById(R.id.listview);
		assertEquals(10, list.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			// Each item view is a bare TextView holding its position as text.
			assertEquals(String.valueOf(i), ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		// getChildAt reads the laid-out row, not only the adapter, so the list was actually drawn.
		assertEquals("0", ((TextView) list.getChildAt(0)).getText().toString());

		play.findViewById(R.id.back).performClick();
		assertTrue(play.isFinishing());
	}
}
