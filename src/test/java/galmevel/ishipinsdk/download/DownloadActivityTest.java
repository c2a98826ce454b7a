/*
 * Drives the download feature of My videos end to end. A download is started from a portal link or
 * from the player's button and fetched from MediaBackend into the app's external "download"
 * folder. DownloadActivity's two ViewPager pages are then checked: 0 for downloading and 1 for
 * finished. State is checked in three places: downloads.db through row, the
 * "preference_m3u8download" preferences holding each item's resume index by name, and the files on
 * disk. Screens.advance moves the app's one-second list refresh, while runInRealTime and settle
 * give the background downloads wall time. The tests cover a complete download, pause and resume
 * across a fresh SDK, pausing on mobile data, a series episode, and deleting from both lists.
 */
package galmevel.ishipinsdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.MyVideoScreens;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.view.CustomPlayerActivity;
import com.neusoft.iln.view.MyVideoAct;

import galmevel.ishipinsdk.fragments.SDKPlayerFragment;
import galmevel.sdkcontroller.DownloadController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.MediaBackend;

/**
 * My videos' downloads: items of the portal and the player downloaded from the stand-in's media
 * host into the app's download folder, DownloadActivity's two lists, and playing a download.
 */
@RunWith(AppRunner.class)
public class DownloadActivityTest {

	/**
	 * Controllers of activities opened during a test are added to this rule.
	 */
	@Rule
	public final MyVideoScreens opened = new MyVideoScreens();

	@Test
	public void aPortalItemIsDownloadedIntoTheFolderListedAndPlayedFromThere() throws Exception {
		Activity portal = Screens.tapPortalLink("video", "download?type=vod&videoId=1002");
		// The portal asks first, in a dialog titled with the item's name. The download starts only
		// on its positive button.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("沈阳故宫", ((TextView) confirm.findViewById(R.id.alertTitle)).getText().toString());
		assertEquals(portal.getString(R.string.galmevel_decision_download), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.btn_positive).performClick();
		assertEquals(portal.getString(R.string.galmevel_start_downloading_video) + "沈阳故宫", ShadowToast.getTextOfLatestToast());

		final DownloadActivity downloads = open();
		final ListView done = list(downloads, 1);
		// The finished list is polled for up to 20000 ms of real time, because the segments are
		// fetched in the background.
		Screens.runInRealTime(() -> done.getCount() == 1, 20000);
		// Segment 4 is the last of the five, numbered 0 to 4, so the backend must have served the
		// whole item.
		assertTrue(MediaBackend.requests.contains("1002/sd/4.ts"));

		// the playlist and its segments in the item's folder, the row finished, the resume index at the end
		File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("download"), "沈阳故宫");
		String playlist = new String(Files.readAllBytes(new File(folder, "1002.m3u8").toPath()), "UTF-8");
		// The saved playlist points at relative sd/i.ts paths inside the item's folder and ends
		// with ENDLIST.
		assertTrue(playlist, playlist.contains("#EXTINF:2.0,\nsd/0.ts\n") && playlist.endsWith("sd/4.ts\n#EXT-X-ENDLIST\n"));
		for (int i = 0; i < 5; i++) {
			// Each segment is 100000 / 188 * 188 = 531 * 188 = 99828 bytes. This is integer
			// division, so the length is a whole multiple of 188.
			assertEquals(100000 / 188 * 188, new File(folder, "sd/" + i + ".ts").length());
		}
		// State 1 with the item's folder and series id 0 is the finished row of an item that has
		// no series.
		assertEquals("1|" + folder.getPath() + "|0", row(1002));
		// The resume index is 5, one past the last segment index 4, which marks every segment as
		// saved.
		assertEquals(5, downloads.getSharedPreferences("preference_m3u8download", Context.MODE_PRIVATE).getInt("沈阳故宫", -1));
		// The size text is the folder's bytes in thousands. For example, with a 200-byte playlist
		// it would be (5 * 99828 + 200) / 1000 = 499.34K.
		View item = done.getAdapter().getView(0, null, done);
		assertEquals("沈阳故宫", ((TextView) item.findViewById(R.id.galmevel_tv_name)).getText().toString());
		// the folder's size, its segments' folder included
		assertEquals(String.format("%.2fK", (5 * 99828 + playlist.length()) / 1000.0), ((TextView) item.findViewById(R.id.galmevel_tv_size)).getText().toString());

		// The request count is taken before playing, so any new backend request would show the
		// download was not played from disk.
		int served = MediaBackend.requests.size();
		done.performItemClick(item, 0, 0);
		ActivityController<? extends Activity> player = Screens.followAction(downloads);
		opened.add(player);
		final SDKPlayerFragment fragment = (SDKPlayerFragment) ((CustomPlayerActivity) player.get()).getSupportFragmentManager()
				.findFragmentById(R.id.galmevel_frameLayout_fragment);
		Screens.runInRealTime(() -> fragment.isPlaying() && fragment.getDuration() == 10, 10000);
		// The player gets the download as a type 81 channel, and the request count is unchanged.
		assertEquals(81, fragment.getChannel().getType());
		assertEquals(served, MediaBackend.requests.size());
	}

	@Test
	public void theListPausesAndResumesADownloadWhichGoesOnWhereItStoppedAfterARestart() throws Exception {
		// The list is opened before the download starts, so its first refresh has to pick up the
		// new row.
		DownloadActivity downloads = open();
		ListView doing = list(downloads, 0);
		download("1001");
		// the lists are refreshed each second: this refresh comes before the stream has
		Screens.advance(1000);
		View row = doing.getAdapter().getView(0, null, doing);
		assertEquals("辽河风光", text(row, R.id.galmevel_tv_name));
		assertTrue(text(row, R.id.galmevel_tv_progress).matches("\\d+%"));
		assertTrue(text(row, R.id.galmevel_tv_downloading_speed).matches("\\d+kb/s"));
		// The row's start button pauses a running download.
		row.findViewById(R.id.galmevel_btn_start).performClick();
		settle();
		row = doing.getAdapter().getView(0, null, doing);
		assertEquals(downloads.getString(R.string.galmevel_stopped), text(row, R.id.galmevel_tv_progress));
		int index = downloads.getSharedPreferences("preference_m3u8download", Context.MODE_PRIVATE).getInt("辽河风光", -1);
		// The stop must fall in mid-download: at least one segment saved and not all five.
		assertTrue("stopped at " + index, index > 0 && index < 5);
		// Each of the five segments is 20 percent, so an index of 3 shows as 60.
		assertEquals(index * 20, ((ProgressBar) row.findViewById(R.id.galmevel_progressBar)).getProgress());

		// a new process finds the download paused where it stopped and goes on from there
		Screens.freshVideoSdk();
		// Requests are counted after the fresh SDK, so only fetches made after the restart are
		// looked at below.
		int served = MediaBackend.requests.size();
		downloads = open();
		final ListView restored = list(downloads, 0);
		Screens.runInRealTime(() -> restored.getCount() == 1, 5000);
		row = restored.getAdapter().getView(0, null, restored);
		assertEquals(downloads.getString(R.string.galmevel_stopped), text(row, R.id.galmevel_tv_progress));
		row.findViewById(R.id.galmevel_btn_start).performClick();
		final ListView done = list(downloads, 1);
		Screens.runInRealTime(() -> done.getCount() == 1, 20000);
		// Say the index is 3: segments 0 to 2 are already on disk. The resumed download must fetch
		// 4.ts but neither 0.ts nor 2.ts.
		List<String> after = new ArrayList<String>(MediaBackend.requests.subList(served, MediaBackend.requests.size()));
		assertTrue(after.toString(), after.contains("1001/sd/4.ts") && !after.contains("1001/sd/0.ts")
				&& !after.contains("1001/sd/" + (index - 1) + ".ts"));
	}

	@Test
	public void aSwitchToMobileDataPausesTheDownloadsWithItsToastAndTheDialogWarnsOfTheCost() throws Exception {
		download("1001");
		Screens.advance(1000);
		// The switch to mobile data pauses every running download and announces it straight away.
		Screens.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("当前为移动网络，已暂停全部下载任务", ShadowToast.getTextOfLatestToast());
		settle();
		DownloadActivity downloads = open();
		ListView doing = list(downloads, 0);
		Screens.advance(1000);
		// After a refresh the paused row shows the stopped text and not a percentage.
		assertEquals(downloads.getString(R.string.galmevel_stopped), text(doing.getAdapter().getView(0, null, doing), R.id.galmevel_tv_progress));

		Activity portal = Screens.tapPortalLink("video", "download?type=vod&videoId=1002");
		// On mobile data the portal's question carries the mobile-network warning text.
		assertEquals(portal.getString(R.string.galmevel_decision_download_mobilenet),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void thePlayerDownloadsASeriesEpisodeOnceAndSaysSoAfter() throws Exception {
		ActivityController<? extends Activity> player = Screens.followAction(Screens.tapPortalLink("video", "playonline?type=series&id=3101"));
		opened.add(player);
		// The player is given a little over a second before the button is checked.
		Screens.advance(1100);
		View button = player.get().findViewById(R.id.button_download);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(player.get().getString(R.string.galmevel_start_downloading_video)));
		// The series episode is awaited both in the table and in DownloadController's finished
		// list.
		Screens.runInRealTime(() -> row(3101) != null && DownloadController.getInstance().getDownloadedEntities().size() == 1, 20000);
		// The row is finished (state 1) and its series id column holds 3100.
		assertTrue(row(3101), row(3101).startsWith("1|") && row(3101).endsWith("|3100"));
		// A second tap does not download again; its toast ends with the already-downloaded text.
		button.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(player.get().getString(R.string.galmevel_video_always_downloaded)));
	}

	@Test
	public void editSelectAndDeleteEmptyBothListsWithTheirFilesRowsAndResumeIndexes() throws Exception {
		download("1001");
		download("1002");
		Screens.advance(1000);
		// Going to mobile data pauses both downloads, and settle lets that land. Returning to
		// Wi-Fi leaves them paused, so both rows stay in the downloading list.
		Screens.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		settle();
		Screens.network(ConnectivityManager.TYPE_WIFI, 0);
		DownloadActivity downloads = open();
		final ListView doing = list(downloads, 0);
		Screens.runInRealTime(() -> doing.getCount() == 2, 5000);
		SharedPreferences indexes = downloads.getSharedPreferences("preference_m3u8download", Context.MODE_PRIVATE);
		assertTrue(indexes.contains("辽河风光") && indexes.contains("沈阳故宫"));

		// nothing chosen yet: a hint; then the first row chosen and deleted after the question
		downloads.findViewById(R.id.galmevel_download_edit).performClick();
		downloads.findViewById(R.id.galmevel_btn_delete).performClick();
		assertEquals(downloads.getString(R.string.galmevel_nodatachoice), ShadowToast.getTextOfLatestToast());
		View first = doing.getAdapter().getView(0, null, doing);
		String name = text(first, R.id.galmevel_tv_name);
		// The order of the rows is not fixed, so the deleted name and the kept one are taken from
		// whatever is at position 0.
		String other = name.equals("辽河风光") ? "沈阳故宫" : "辽河风光";
		((CheckBox) first.findViewById(R.id.galmevel_cb_select)).setChecked(true);
		downloads.findViewById(R.id.galmevel_btn_delete).performClick();
		Dialog question = ShadowDialog.getLatestDialog();
		assertEquals(downloads.getString(R.string.galmevel_delete_all_downloading), ((TextView) question.findViewById(R.id.message)).getText().toString());
		question.findViewById(R.id.btn_positive).performClick();
		// The list drops the row at once, while its folder and table row are removed later, hence
		// the waits.
		assertEquals(1, doing.getCount());
		final File gone = new File(downloads.getExternalFilesDir("download"), name);
		Screens.runInRealTime(() -> !gone.exists(), 5000);
		Screens.runInRealTime(() -> row(name.equals("辽河风光") ? 1001 : 1002) == null, 5000);
		// Only the deleted item's resume index is removed. The other still has its index to resume
		// from.
		assertTrue(!indexes.contains(name) && indexes.contains(other));

		// the other goes on to the end, and select all empties the downloaded list
		doing.getAdapter().getView(0, null, doing).findViewById(R.id.galmevel_btn_start).performClick();
		final ListView done = list(downloads, 1);
		Screens.runInRealTime(() -> done.getCount() == 1, 20000);
		downloads.findViewById(R.id.galmevel_download_edit).performClick();
		downloads.findViewById(R.id.galmevel_btn_selectall).performClick();
		assertEquals(downloads.getString(R.string.galmevel_string_unselect_all), ((TextView) downloads.findViewById(R.id.galmevel_btn_selectall)).getText().toString());
		downloads.findViewById(R.id.galmevel_btn_delete).performClick();
		question = ShadowDialog.getLatestDialog();
		assertEquals(downloads.getString(R.string.galmevel_delete_all_downloaded), ((TextView) question.findViewById(R.id.message)).getText().toString());
		question.findViewById(R.id.btn_positive).performClick();
		assertEquals(0, done.getCount());
		final File folder = new File(downloads.getExternalFilesDir("download"), other);
		Screens.runInRealTime(() -> !folder.exists() && row(1001) == null && row(1002) == null, 5000);
		Screens.advance(1000);
		// After one more refresh both lists are still empty, so the deletions hold when the lists
		// are reloaded.
		assertEquals(0, done.getCount() + doing.getCount());
	}

	/** Asks for the portal item's download and confirms it. */
	private static void download(String videoId) throws Exception {
		Screens.tapPortalLink("video", "download?type=vod&videoId=" + videoId);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
	}

	/** Lets what was asked for before come in, and the lists show it. */
	private static void settle() {
		// Waits 1500 ms of wall time while runInRealTime keeps the app running, with a 3000 ms
		// limit that the wait never reaches.
		final long end = System.currentTimeMillis() + 1500;
		Screens.runInRealTime(() -> System.currentTimeMillis() > end, 3000);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens the downloads as a user does, from My videos. */
	private DownloadActivity open() {
		ActivityController<MyVideoAct> my = Robolectric.buildActivity(MyVideoAct.class).setup();
		opened.add(my);
		my.get().findViewById(R.id.default_down).performClick();
		ActivityController<? extends Activity> downloads = Screens.followAction(my.get());
		opened.add(downloads);
		return (DownloadActivity) downloads.get();
	}

	/** The list of the page: 0 downloading, 1 downloaded. */
	private static ListView list(DownloadActivity downloads, int page) {
		ViewPager pager = (ViewPager) downloads.findViewById(R.id.galmevel_viewPager);
		// The page is selected and the main loop moved 100 ms, so its fragment and view exist.
		// instantiateItem then gives the page's fragment, whose view holds android.R.id.list.
		pager.setCurrentItem(page);
		Screens.advance(100);
		return (ListView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page)).getView()
				.findViewById(android.R.id.list);
	}

	/** The downloads table's row of the id: state, folder and series id, or null. */
	private static String row(int id) {
		// The database is opened read-only on each call and closed in finally. The id is passed as
		// a bound string argument.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("downloads.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery("select _state, _dir, _seriesId from DownloadsTable where _id = ?", new String[] { "" + id });
			// Only the first matching row is read. No row gives null, which the delete waits above
			// use to tell that a download is gone.
			String row = c.moveToFirst() ? c.getInt(0) + "|" + c.getString(1) + "|" + c.getInt(2) : null;
			c.close();
			return row;
		} finally {
			db.close();
		}
	}
}
