/*
 * Exercises the play-history screen under Robolectric. A real player session writes records, or
 * save posts a ready entity through PlayhistoryEventDispacher and waits until PlayHistoryManager
 * returns it. open reaches PlayHistoryActivity the way a user does, through MyVideoAct's history
 * button, and hands every controller to the opened rule. Tests then read rows through the list
 * adapter, click row and toolbar buttons, and check the intents started, toasts, dialogs, the logo
 * names LogoBackend recorded and files in the external cache directory. Waits go through
 * Screens.runInRealTime or Screens.runUntil, each polling a condition up to a limit.
 */
package galmevel.ishipinsdk.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.MyVideoScreens;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.view.CustomPlayerActivity;
import com.neusoft.iln.view.MyVideoAct;

import galmevel.base.NewChannel;
import galmevel.entity.PlayHistoryEntity;
import galmevel.eventbus.dispacher.PlayhistoryEventDispacher;
import galmevel.history.PlayHistoryManager;
import galmevel.ishipinsdk.fragments.SDKPlayerFragment;
import galmevel.sdkcontroller.PlayHistoryController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.LogoBackend;

/** My videos' play history: what the player saved, listed by network kind, played again, deleted. */
@RunWith(AppRunner.class)
public class PlayHistoryActivityTest {

	@Rule
	public final MyVideoScreens opened = new MyVideoScreens();

	@Test
	public void whatThePlayerPlayedIsListedAndPlaysOnFromItsPlaceOrFromTheStart() throws Exception {
		// Plays VOD item 1001 and waits for at least 3 seconds of playback, so the position stored
		// in history is known to be 3 or more. The history record is only awaited after the player
		// is torn down.
		ActivityController<? extends Activity> player = Screens.followAction(Screens.tapPortalLink("video", "playonline?type=vod&videoId=1001"));
		final SDKPlayerFragment played = fragment(player);
		Screens.runInRealTime(() -> played.getCurrentPosition() >= 3, 10000);
		player.pause().stop().destroy();
		Screens.runInRealTime(() -> !PlayHistoryManager.getInstance(RuntimeEnvironment.getApplication()).queryHistory().isEmpty(), 5000);

		// a new process, in which the video tab has not been opened
		Screens.freshVideoSdk();
		// Because freshVideoSdk comes first, the list built here can only come from what
		// PlayHistoryManager stored.
		PlayHistoryActivity history = open();
		final ListView list = (ListView) history.findViewById(R.id.galmevel_lv_play_history);
		Screens.runInRealTime(() -> list.getCount() == 1, 5000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("辽河风光", text(row, R.id.galmevel_tv_name));
		// Progress reads position/duration for the 10-second item. Playback stopped at 3 seconds
		// or a little later, so the pattern accepts 00:03 to 00:09, for example "00:04/00:10".
		assertTrue(text(row, R.id.galmevel_tv_progress), text(row, R.id.galmevel_tv_progress).matches("00:0[3-9]/00:10"));
		final ImageView logo = (ImageView) row.findViewById(R.id.galmevel_image);
		// the logo, once fetched, in place of the placeholder
		Screens.runInRealTime(() -> logo.getDrawable().getClass() == BitmapDrawable.class, 30000);
		// Logos are asked for by item id with an "_h.png" suffix, the same form save uses for its
		// logo URLs.
		assertTrue(LogoBackend.requests.contains("1001_h.png"));

		// The play button starts the player with the channel and history2vod, and without
		// restartplay. The player then has to resume from the stored position, which the check
		// after it proves with a position of 3 or more.
		row.findViewById(R.id.galmevel_iv_play).performClick();
		Intent play = Shadows.shadowOf(history).peekNextStartedActivity();
		assertEquals(1001, ((NewChannel) play.getParcelableExtra("channel")).getId());
		assertTrue(play.getBooleanExtra("history2vod", false) && !play.hasExtra("restartplay"));
		player = Screens.followAction(history);
		// Every controller opened here is handed to the rule, as open does for its own.
		opened.add(player);
		final SDKPlayerFragment resumed = fragment(player);
		Screens.runInRealTime(() -> resumed.isPlaying() && resumed.getCurrentPosition() > 0, 10000);
		assertTrue("resumed at " + resumed.getCurrentPosition(), resumed.getCurrentPosition() >= 3);
		player.pause().stop().destroy();

		// Replay adds restartplay, so the player starts over: once it is playing, its position
		// must be under 2 seconds.
		row.findViewById(R.id.galmevel_iv_replay).performClick();
		assertTrue(Shadows.shadowOf(history).peekNextStartedActivity().getBooleanExtra("restartplay", false));
		player = Screens.followAction(history);
		opened.add(player);
		final SDKPlayerFragment again = fragment(player);
		Screens.runInRealTime(() -> again.isPlaying(), 10000);
		assertTrue(again.getCurrentPosition() < 2);
	}

	@Test
	public void theListHoldsThisNetworkKindsAndTheDownloadsNewestFirst() {
		// The records are saved out of date order (1000, 3000, 2000). The list must sort them
		// newest first by play date: 3101 (3000), 1002 (2000), 1001 (1000).
		save(1001, "Public_Type", 1000);
		save(3101, "LOCAL_TYPE", 3000);
		save(1002, "Public_Type", 2000);
		PlayHistoryActivity history = open();
		ListView list = (ListView) history.findViewById(R.id.galmevel_lv_play_history);
		Screens.runUntil(() -> list.getCount() == 3, 5000);
		assertEquals("3101 1002 1001", ids(list));
		// The first screen is finished before connectivity is cut, so the next open builds a new
		// list.
		history.finish();

		// without a network only what was downloaded is listed
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Only the record saved as LOCAL_TYPE (3101) is kept; both Public_Type records drop out.
		history = open();
		final ListView local = (ListView) history.findViewById(R.id.galmevel_lv_play_history);
		Screens.runUntil(() -> local.getCount() == 1, 5000);
		assertEquals("3101", ids(local));
	}

	@Test
	public void editSelectAllAndDeleteAskFirstAndEmptyTheHistory() {
		save(1001, "Public_Type", 1000);
		save(1002, "Public_Type", 2000);
		PlayHistoryActivity history = open();
		final ListView list = (ListView) history.findViewById(R.id.galmevel_lv_play_history);
		Screens.runUntil(() -> list.getCount() == 2, 5000);

		// Edit shows the edit bar. Delete with nothing chosen only raises the "no choice" toast
		// and opens no dialog.
		history.findViewById(R.id.galmevel_history_edit).performClick();
		assertEquals(View.VISIBLE, history.findViewById(R.id.galmevel_history_editll).getVisibility());
		history.findViewById(R.id.galmevel_history_delete).performClick();
		assertEquals(history.getString(R.string.galmevel_nodatachoice), ShadowToast.getTextOfLatestToast());
		// Select all swaps its own label for the unselect-all text, which is read back from the
		// window's decor view.
		history.findViewById(R.id.galmevel_history_selectall).performClick();
		assertEquals(history.getString(R.string.galmevel_string_unselect_all), text(history.getWindow().getDecorView(), R.id.galmevel_history_selectall));
		history.findViewById(R.id.galmevel_history_delete).performClick();
		Dialog question = ShadowDialog.getLatestDialog();
		assertEquals(history.getString(R.string.galmevel_delete_a_history_item), ((TextView) question.findViewById(R.id.message)).getText().toString());
		// Cancelling the confirmation leaves both rows in place.
		question.findViewById(R.id.btn_negative).performClick();
		assertEquals(2, list.getCount());
		history.findViewById(R.id.galmevel_history_delete).performClick();
		// Confirming deletes every selected record. The test waits until the manager's query is
		// empty; then the empty-history text shows, the list is hidden and the edit bar is gone.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		Screens.runUntil(() -> PlayHistoryManager.getInstance(RuntimeEnvironment.getApplication()).queryHistory().isEmpty(), 5000);
		assertEquals(View.VISIBLE, history.findViewById(R.id.galmevel_none_history_tt).getVisibility());
		assertFalse(list.isShown());
		assertEquals(View.GONE, history.findViewById(R.id.galmevel_history_editll).getVisibility());
	}

	@Test
	public void listLogosComeFromMemoryThenTheDiskCacheThenTheNetworkWhichFillsTheCache() {
		// 1002 has the later play date (2000 against 1000), so it is child 0 and 9999, whose logo
		// the host lacks, is child 1.
		save(1002, "Public_Type", 2000);
		save(9999, "Public_Type", 1000);
		PlayHistoryActivity history = open();
		// The disk cache stores a logo as image/<id>.jpg under the external cache directory, even
		// though the source is a .png.
		final File cached = new File(history.getExternalCacheDir(), "image/1002.jpg");
		final ListView list = (ListView) history.findViewById(R.id.galmevel_lv_play_history);
		Screens.runUntil(() -> list.getChildCount() == 2, 5000);
		final ImageView fetched = logo(list.getChildAt(0));
		// Waits until both the bitmap is shown and the cache file has content, so the cache is
		// filled before the process is reset.
		Screens.runInRealTime(() -> fetched.getDrawable().getClass() == BitmapDrawable.class && cached.length() > 0, 30000);
		// The request count is taken here; an unchanged count after the fresh process proves that
		// the disk served the logo.
		int served = LogoBackend.requests.size();
		assertTrue(LogoBackend.requests.contains("1002_h.png"));
		// a logo the host does not have (loaded before the next one, as they load in turn)
		ImageView missing = logo(list.getAdapter().getView(1, null, list));
		// again: from memory, at once
		assertTrue(logo(list.getAdapter().getView(0, null, list)).getDrawable().getClass() == BitmapDrawable.class);

		// in a new process: from the disk cache
		Screens.freshVideoSdk();
		// freshVideoSdk drops the in-memory logos, so the bitmap that comes next can only come
		// from the disk cache or the network.
		history = open();
		final ListView again = (ListView) history.findViewById(R.id.galmevel_lv_play_history);
		Screens.runUntil(() -> again.getChildCount() == 2, 5000);
		final ImageView read = logo(again.getChildAt(0));
		Screens.runInRealTime(() -> read.getDrawable().getClass() == BitmapDrawable.class, 30000);
		assertEquals(served, LogoBackend.requests.size());
		// the missing one kept its placeholder, and nothing was cached for it
		assertTrue(missing.getDrawable().getClass() != BitmapDrawable.class);
		// A logo that failed to load leaves no cache file.
		assertFalse(new File(history.getExternalCacheDir(), "image/9999.jpg").exists());
	}

	/** Opens the history as a user does, from My videos. */
	private PlayHistoryActivity open() {
		// setup runs the full start-up, so the history button can be clicked. followAction then
		// turns what MyVideoAct started into the history controller.
		ActivityController<MyVideoAct> my = Robolectric.buildActivity(MyVideoAct.class).setup();
		opened.add(my);
		my.get().findViewById(R.id.default_history).performClick();
		ActivityController<? extends Activity> history = Screens.followAction(my.get());
		opened.add(history);
		return (PlayHistoryActivity) history.get();
	}

	/** Stores a play record as the player does (VOD, 4 of 10 seconds played), of the network kind given. */
	private static void save(int id, String kind, long when) {
		// Saves the record the way the player does: through the dispatcher, then a wait until the
		// manager returns a record with this id, so later reads of the list include it.
		PlayHistoryController.init(RuntimeEnvironment.getApplication());
		NewChannel channel = new NewChannel(id);
		channel.setName("item " + id);
		channel.setLogoUrl("http://ishipin-sdk-web.galmevel.com/img/" + id + "_h.png");
		// Channel type 81 goes with LOCAL_TYPE and 80 with anything else. The channelType string
		// set below is what the list's network filter is checked against.
		channel.setType(kind.equals("LOCAL_TYPE") ? 81 : 80);
		PlayHistoryEntity entity = PlayHistoryEntity.channel2PlayHistoryEntity(channel);
		entity.setChannelType(kind);
		entity.setCurrentSecond(4);
		entity.setTotalSecond(10);
		// The play date is the key the list sorts on, newest first.
		entity.setPlayDate(when);
		PlayhistoryEventDispacher.getInstance().postAddHistory(entity, "test");
		Screens.runUntil(() -> PlayHistoryManager.getInstance(RuntimeEnvironment.getApplication()).queryHistory().stream()
				.anyMatch(e -> e.getVideoid() == id), 5000);
	}

	private static ImageView logo(View row) {
		return (ImageView) row.findViewById(R.id.galmevel_image);
	}

	private static String ids(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Joins the video ids with single spaces and no leading space, for example "3101 1002
			// 1001".
			out.append(i == 0 ? "" : " ").append(((PlayHistoryEntity) list.getAdapter().getItem(i)).getVideoid());
		}
		return out.toString();
	}

	private static SDKPlayerFragment fragment(ActivityController<? extends Activity> player) {
		// The player fragment sits in the galmevel_frameLayout_fragment container of
		// CustomPlayerActivity. The cast fails if the controller holds some other activity.
		return (SDKPlayerFragment) ((CustomPlayerActivity) player.get()).getSupportFragmentManager()
				.findFragmentById(R.id.galmevel_frameLayout_fragment);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
