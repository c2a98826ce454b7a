/*
 * Robolectric tests of the video collection: items are collected with the player's button, then
 * the collection screen is reached from My videos, where rows are opened, checked and deleted. The
 * collect helper drives the player, open drives My videos into the collection, and rows reads the
 * collection database directly, so each test can check what was stored apart from what the screens
 * show. Every activity controller a test creates is handed to the opened rule. Waits poll a
 * condition through Screens with a time limit instead of sleeping for a fixed span.
 */
package galmevel.ishipinsdk.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.MyVideoScreens;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.view.MyVideoAct;

import galmevel.base.NewChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** My videos' collection: the player's collect button, CollectionActivity and a series' episodes. */
@RunWith(AppRunner.class)
public class CollectionActivityTest {

	/**
	 * Receives each activity controller the tests create, from the player to the episode list.
	 */
	@Rule
	public final MyVideoScreens opened = new MyVideoScreens();

	@Test
	public void whatThePlayerCollectsIsListedAndASeriesOpensItsEpisodes() throws Exception {
		collect("playonline?type=vod&videoId=1001", false);
		collect("playonline?type=series&id=3101", false);
		// Rows come out in insert order, so the vod collected first (type 80) comes before the
		// series (type 70).
		assertEquals("80 辽河风光|70 海边人家", rows());

		CollectionActivity collection = open();
		ListView list = (ListView) collection.findViewById(R.id.galmevel_collection_lv);
		Screens.runUntil(() -> list.getCount() == 2, 5000);
		// The list shows the newest item first: position 0 is the series, although it was
		// collected second.
		View series = list.getAdapter().getView(0, null, list);
		assertEquals("海边人家", ((TextView) series.findViewById(R.id.galmevel_collection_tv_name)).getText().toString());
		series.findViewById(R.id.galmevel_collection_item_imgvi_play).performClick();
		// Playing a series row opens the episode list rather than the player; the started activity
		// is built into a controller here.
		ActivityController<? extends Activity> seriesList = Screens.followAction(collection);
		opened.add(seriesList);
		Activity episodes = seriesList.get();
		final GridView grid = (GridView) episodes.findViewById(R.id.galmevel_serieslist_gridview);
		Screens.runInRealTime(() -> grid.getCount() == 3, 10000);
		assertEquals("海边人家", ((TextView) episodes.findViewById(R.id.galmevel_serieslist_tv_title)).getText().toString());
		View second = grid.getAdapter().getView(1, null, grid);
		// Cell 1 is labelled "2", and in this data its channel id is the series id plus the cell
		// index, 3101 + 1 = 3102.
		assertEquals("2", ((TextView) second.findViewById(R.id.serieslist_item_textview_title)).getText().toString());
		second.findViewById(R.id.serieslist_item_textview_title).performClick();
		Intent play = Shadows.shadowOf(episodes).getNextStartedActivity();
		assertEquals("galmevel.intent.action.activity.player", play.getAction());
		assertEquals(3102, ((NewChannel) play.getParcelableExtra("channel")).getId());

		// Row 1 is the vod, which goes straight to the player with its own id and an HLS address.
		list.getAdapter().getView(1, null, list).findViewById(R.id.galmevel_collection_item_imgvi_play).performClick();
		play = Shadows.shadowOf(collection).getNextStartedActivity();
		assertEquals(1001, ((NewChannel) play.getParcelableExtra("channel")).getId());
		assertTrue(((NewChannel) play.getParcelableExtra("channel")).getUrl().endsWith("/hls/1001/index.m3u8"));
	}

	@Test
	public void aLongSeriesListsTheEpisodesOfEveryPage() throws Exception {
		collect("playonline?type=series&id=4001", false);
		CollectionActivity collection = open();
		ListView list = (ListView) collection.findViewById(R.id.galmevel_collection_lv);
		Screens.runUntil(() -> list.getCount() == 1, 5000);
		list.getAdapter().getView(0, null, list).findViewById(R.id.galmevel_collection_item_imgvi_play).performClick();
		ActivityController<? extends Activity> seriesList = Screens.followAction(collection);
		opened.add(seriesList);
		final GridView grid = (GridView) seriesList.get().findViewById(R.id.galmevel_serieslist_gridview);
		// 120 cells mean every page of the series was loaded; as above, cell 100 gives 4001 + 100
		// = 4101.
		Screens.runInRealTime(() -> grid.getCount() == 120, 10000);
		grid.getAdapter().getView(100, null, grid).findViewById(R.id.serieslist_item_textview_title).performClick();
		Intent play = Shadows.shadowOf(seriesList.get()).getNextStartedActivity();
		assertEquals(4101, ((NewChannel) play.getParcelableExtra("channel")).getId());
	}

	@Test
	public void theCollectButtonTakesAnItemOutAgain() throws Exception {
		// Staying open keeps the player's button alive so a second tap can be made on it.
		final View button = collect("playonline?type=vod&videoId=1002", true).findViewById(R.id.button_collect);
		button.performClick();
		// Both must hold: the button shows it is no longer collected and the table has no rows
		// left.
		Screens.runUntil(() -> !button.isSelected() && rows().isEmpty(), 5000);
	}

	@Test
	public void editSelectAllAndDeleteAskFirstAndEmptyTheCollection() throws Exception {
		collect("playonline?type=vod&videoId=1001", false);
		collect("playonline?type=vod&videoId=1002", false);
		CollectionActivity collection = open();
		final ListView list = (ListView) collection.findViewById(R.id.galmevel_collection_lv);
		Screens.runUntil(() -> list.getCount() == 2, 5000);

		collection.findViewById(R.id.galmevel_collection_imgvi_edit).performClick();
		// With nothing checked, delete shows a toast and no dialog.
		collection.findViewById(R.id.galmevel_collection_btn_delete).performClick();
		assertEquals(collection.getString(R.string.galmevel_nodatachoice), ShadowToast.getTextOfLatestToast());
		CheckBox first = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.galmevel_collection_item_checkbox);
		assertEquals(View.VISIBLE, first.getVisibility());
		first.setChecked(true);
		collection.findViewById(R.id.galmevel_collection_btn_delete).performClick();
		assertEquals(collection.getString(R.string.galmevel_delete_a_collection_item),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		// The list shrinks at once, while the table is polled because its row may go later.
		assertEquals(1, list.getCount());
		Screens.runUntil(() -> rows().equals("80 辽河风光"), 5000);

		collection.findViewById(R.id.galmevel_collection_imgvi_edit).performClick();
		// Select all checks every row and turns its own label into unselect all.
		collection.findViewById(R.id.galmevel_collection_btn_select_all).performClick();
		assertEquals(collection.getString(R.string.galmevel_string_unselect_all),
				((TextView) collection.findViewById(R.id.galmevel_collection_btn_select_all)).getText().toString());
		collection.findViewById(R.id.galmevel_collection_btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		Screens.runUntil(() -> rows().isEmpty(), 5000);
		assertEquals(View.VISIBLE, collection.findViewById(R.id.galmevel_collection_tv_none).getVisibility());
		// Once the last row is gone the empty notice takes the list's place.
		assertFalse(list.isShown());
	}

	/**
	 * Opens the portal's item in the player and taps its collect button, which then shows the
	 * item collected; answers the player, closed unless asked to stay.
	 */
	private Activity collect(String link, boolean stay) throws Exception {
		// The portal link is tapped and the activity it starts is built into a controller.
		ActivityController<? extends Activity> player = Screens.followAction(Screens.tapPortalLink("video", link));
		opened.add(player);
		final View button = player.get().findViewById(R.id.button_collect);
		// The collect button is only tapped after it has become visible.
		Screens.runUntil(() -> button.getVisibility() == View.VISIBLE, 5000);
		button.performClick();
		assertEquals(player.get().getString(R.string.galmevel_collected_success), ShadowToast.getTextOfLatestToast());
		// Toast and selection are checked apart: the toast is read straight after the tap, the
		// selected state is polled.
		Screens.runUntil(() -> button.isSelected(), 5000);
		if (!stay) {
			// Runs the player through the remaining lifecycle steps in order, so later screens
			// start without it.
			player.pause().stop().destroy();
		}
		return player.get();
	}

	/** Opens the collection as a user does, from My videos. */
	private CollectionActivity open() {
		// setup takes My videos through create, start and resume before its collect entry is
		// tapped.
		ActivityController<MyVideoAct> my = Robolectric.buildActivity(MyVideoAct.class).setup();
		opened.add(my);
		my.get().findViewById(R.id.default_collect).performClick();
		ActivityController<? extends Activity> collection = Screens.followAction(my.get());
		opened.add(collection);
		return (CollectionActivity) collection.get();
	}

	/** The collection table's rows, oldest first, as "type name", joined by "|". */
	private static String rows() {
		// Opened read-only from the app's database path, outside the screens' own helpers, so the
		// check does not alter the table.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("galmevel_collection.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		try {
			// Ordering by _id gives insert order, oldest first.
			Cursor c = db.rawQuery("select restype, name from dopoolcollecion order by _id", null);
			StringBuilder out = new StringBuilder();
			while (c.moveToNext()) {
				// The separator goes only between rows, so one row has none and an empty table
				// gives the empty string.
				out.append(out.length() == 0 ? "" : "|").append(c.getInt(0)).append(' ').append(c.getString(1));
			}
			c.close();
			return out.toString();
		} finally {
			// Runs even when the query throws, so the database handle is always released.
			db.close();
		}
	}
}
