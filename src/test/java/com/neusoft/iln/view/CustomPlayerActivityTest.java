/*
 * Drives CustomPlayerActivity end to end under Robolectric. Each test opens the player in one of
 * two ways: through a portal link, which `open` resolves to the activity the way Android would, or
 * directly with a NewChannel extra through `start`. It then watches the SDKPlayerFragment in real
 * time with `waitFor`. Before an action, a test counts the requests MediaBackend has answered, so
 * `servedSince` can tell which playlists and segments that action fetched. `start` and
 * `closePlayer` share the single `player` controller, so a test that starts the activity a second
 * time destroys the first one before it, as the tests here do. Views and strings are looked up by
 * resource name through `id`, `view` and `string`.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.UserInfoDao;

import galmevel.base.NewChannel;
import galmevel.history.PlayHistoryManager;
import galmevel.ishipinsdk.GalmevelConfig;
import galmevel.ishipinsdk.fragments.SDKPlayerFragment;
import galmevel.mplayer.controller.VideoSurfaceView;
import galmevel.sdkcontroller.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.MediaBackend;

/**
 * The player: CustomPlayerActivity over the SDK's player, opened from the video portal's links,
 * playing the stand-in media host's streams through the native player's stand-in.
 */
@RunWith(AppRunner.class)
public class CustomPlayerActivityTest {

	/**
	 * Controller of the activity most recently started by start; each start replaces it, and
	 * closePlayer tears down only the one it holds.
	 */
	private ActivityController<CustomPlayerActivity> player;

	/**
	 * Runs before every test: sets up the server through Screens and puts the static
	 * PlayerController.baseCodeRate back to 100, so every test meters flux from the same rate.
	 */
	@Before
	public void freshProcess() throws Exception {
		Screens.server();
		PlayerController.baseCodeRate = 100;
	}

	@After
	public void closePlayer() throws Exception {
		// Skipped when no player was started or a test already destroyed it itself; otherwise the
		// lifecycle is walked back in order: pause, stop, destroy.
		if (player != null && !player.get().isDestroyed()) {
			player.pause().stop().destroy();
		}
	}

	@Test
	public void aLiveChannelOfThePortalPlaysPausesAndSwitchesToHd() throws Exception {
		CustomPlayerActivity act = open("tv", "playonline?type=channel&videoId=2001");
		final SDKPlayerFragment fragment = fragment(act);
		// Mark in MediaBackend.requests; servedSince later looks only at requests made after this
		// count.
		final int served = MediaBackend.requests.size();
		// A position above zero shows the stream really advanced, not only that the fragment
		// reports playing.
		waitFor(() -> fragment.isPlaying() && fragment.getCurrentPosition() > 0, 10000);
		final TextView rate = (TextView) view(act, "galmevel_player_tv_resolution");
		assertEquals("标清", rate.getText().toString());

		// The play button toggles: this tap pauses and the next one resumes.
		view(act, "galmevel_player_iv_play").performClick();
		waitFor(() -> !fragment.isPlaying(), 5000);
		// Position at the pause; playback must move past it after the second tap, which shows it
		// went on from there.
		final int paused = fragment.getCurrentPosition();
		view(act, "galmevel_player_iv_play").performClick();
		waitFor(() -> fragment.isPlaying() && fragment.getCurrentPosition() > paused, 5000);

		// Tapping the resolution label switches the rate: the label changes at once, while the HD
		// playlist is requested afterwards, hence the wait on servedSince.
		rate.performClick();
		assertEquals("高清", rate.getText().toString());
		waitFor(() -> servedSince(served, "2001/hd/index.m3u8")
				&& fragment.isPlaying(), 10000);
		assertEquals(700000, fragment.getChannel().getRealPlayBandWidth());
	}

	@Test
	public void aVodKeepsItsPlaceInHistoryResumesThereAndSeeks() throws Exception {
		CustomPlayerActivity act = open("video", "playonline?type=vod&videoId=1001");
		final SDKPlayerFragment fragment = fragment(act);
		// Three seconds must have played so the history has a place to keep.
		waitFor(() -> fragment.getCurrentPosition() >= 3, 10000);
		// Kept so the same item can be started again after this activity is destroyed.
		Intent intent = act.getIntent();
		player.pause().stop().destroy();
		// The history entry may appear only after destroy returns, so it is polled for.
		waitFor(() -> saved(1001) != null, 5000);
		assertTrue(saved(1001).getCurrentSecond() >= 3);
		// The item is ten seconds long, as the history records it.
		assertEquals(10, saved(1001).getTotalSecond());

		// Same intent without the history extras: playback resumes at the saved place, at least
		// second 3.
		act = start(intent);
		final SDKPlayerFragment again = fragment(act);
		waitFor(() -> again.isPlaying() && again.getCurrentPosition() > 0, 10000);
		assertTrue("resumed at " + again.getCurrentPosition(), again.getCurrentPosition() >= 3);

		final SeekBar bar = (SeekBar) view(act, "galmevel_seekbar_video");
		// The seek bar's maximum becomes the duration in seconds once the player knows it, 10 for
		// this item.
		waitFor(() -> bar.getMax() == 10, 2000);
		bar.setProgress(8);
		// Setting the progress alone does not seek; the player acts on onStopTrackingTouch, the
		// call made when a finger lifts.
		Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		waitFor(() -> again.getCurrentPosition() >= 8, 5000);
		player.pause().stop().destroy();

		// played again from the history list with "restart": from the start
		act = start(intent.putExtra("history2vod", true).putExtra("restartplay", true));
		final SDKPlayerFragment restarted = fragment(act);
		waitFor(() -> restarted.isPlaying(), 10000);
		// Under two seconds shows the saved place (second 8 or later) was ignored.
		assertTrue(restarted.getCurrentPosition() < 2);
	}

	@Test
	public void aSeriesEpisodeListsItsSeriesAndEndsIntoTheNext() throws Exception {
		CustomPlayerActivity act = open("video", "playonline?type=series&id=3101");
		final SDKPlayerFragment fragment = fragment(act);
		waitFor(() -> fragment.isPlaying(), 10000);
		GridView grid = openSeriesGrid(act);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// The series holds three episodes; position 1 is 3102, the one after the 3101 now playing.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(3102, ((NewChannel) grid.getAdapter().getItem(1)).getId());

		final int served = MediaBackend.requests.size();
		// Seeking to second 9 of 10 lets the episode end about a second later.
		seekTo(act, 9);
		// The next episode's first segment being requested shows the player moved on to 3102.
		waitFor(() -> servedSince(served, "3102/sd/0.ts")
				&& fragment.isPlaying(), 10000);
		assertEquals(3102, fragment.getChannel().getId());
		assertEquals(act.getString(R.string.galmevel_play_next_episode), ShadowToast.getTextOfLatestToast());
		// the ended episode was not played again on the way
		assertFalse(servedSince(served, "3101/sd/index.m3u8"));
	}

	@Test
	public void theGridOfALongSeriesListsAndPlaysTheEpisodesOfEveryPage() throws Exception {
		CustomPlayerActivity act = open("video", "playonline?type=series&id=4001");
		final SDKPlayerFragment fragment = fragment(act);
		waitFor(() -> fragment.isPlaying(), 10000);
		GridView grid = openSeriesGrid(act);
		// All 120 episodes are in the adapter at once.
		assertEquals(120, grid.getAdapter().getCount());
		// For this series the ids run on from 4001, so position 100 is episode 4101.
		grid.performItemClick(grid.getAdapter().getView(100, null, grid), 100, 100);
		waitFor(() -> fragment.getChannel().getId() == 4101, 10000);
	}

	@Test
	public void theLastEpisodeEndsWithItsToastAndCloses() throws Exception {
		CustomPlayerActivity act = open("video", "playonline?type=series&id=3101");
		final SDKPlayerFragment fragment = fragment(act);
		waitFor(() -> fragment.isPlaying(), 10000);
		GridView grid = openSeriesGrid(act);
		final int served = MediaBackend.requests.size();
		// Position 2 is 3103, the last of the three episodes.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		waitFor(() -> fragment.isPlaying()
				&& servedSince(served, "3103/sd/0.ts"), 10000);
		seekTo(act, 9);
		waitFor(() -> act.getString(R.string.galmevel_no_next_episode).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(3103, fragment.getChannel().getId());
		// With no next episode the activity finishes itself.
		assertTrue(act.isFinishing());
	}

	@Test
	public void theVideoModeButtonCyclesFitFullOriginalStretch() throws Exception {
		CustomPlayerActivity act = open("tv", "playonline?type=channel&videoId=2002");
		VideoSurfaceView surface = (VideoSurfaceView) view(act, "galmevel_videosurfaceview");
		TextView hint = (TextView) view(act, "galmevel_textView_volume");
		// The surface starts in FIT.
		assertEquals(VideoSurfaceView.VideoMode.FIT, surface.getVideoMode());
		String[] names = { "galmevel_videomode_full", "galmevel_videomode_original", "galmevel_videomode_stretch",
				"galmevel_videomode_fit" };
		VideoSurfaceView.VideoMode[] modes = { VideoSurfaceView.VideoMode.FULL, VideoSurfaceView.VideoMode.ORIGINAL,
				VideoSurfaceView.VideoMode.STRETCH, VideoSurfaceView.VideoMode.FIT };
		// Each click moves one mode along the cycle FULL, ORIGINAL, STRETCH, FIT, so four clicks
		// come back to the start; the hint view shows the name of each new mode.
		for (int i = 0; i < modes.length; i++) {
			view(act, "galmevel_player_imgvi_change_mode").performClick();
			assertEquals(modes[i], surface.getVideoMode());
			assertEquals(string(act, names[i]), hint.getText().toString());
		}
	}

	@Test
	public void swipesSetVolumeAndBrightnessUntilTheScreenIsLocked() throws Exception {
		CustomPlayerActivity act = open("tv", "playonline?type=channel&videoId=2002");
		View surface = view(act, "galmevel_videosurfaceview");
		AudioManager audio = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		// Volume starts at 3 (flags 0) so that a rise can be checked.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		int width = act.getResources().getDisplayMetrics().widthPixels;

		// An upward swipe near the right edge, from y 400 to 100, raises the volume.
		swipe(surface, width - 10, 400, 100);
		int loud = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue("volume " + loud, loud > 3);
		assertTrue(((TextView) view(act, "galmevel_textView_volume")).getText().toString().startsWith("音量："));
		// An upward swipe near the left edge, from y 400 to 200, raises the window's brightness
		// above half.
		swipe(surface, 10, 400, 200);
		assertTrue(act.getWindow().getAttributes().screenBrightness > 0.5f);

		view(act, "galmevel_imgvi_lock").performClick();
		assertEquals(string(act, "galmevel_has_locked"), ShadowToast.getTextOfLatestToast());
		// While locked, a downward swipe leaves the volume as it was and the back key does not
		// finish the activity.
		swipe(surface, width - 10, 100, 400);
		assertEquals(loud, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		act.onBackPressed();
		assertFalse(act.isFinishing());

		// This tap unlocks, and the same downward swipe now lowers the volume.
		view(act, "galmevel_imgvi_lock").performClick();
		swipe(surface, width - 10, 100, 400);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < loud);
	}

	@Test
	public void turningToPortraitHidesTheLandscapeControls() throws Exception {
		CustomPlayerActivity act = open("tv", "playonline?type=channel&videoId=2002");
		Configuration portrait = new Configuration(act.getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		// configurationChange delivers the new configuration to the running activity.
		player.configurationChange(portrait);
		assertEquals(View.GONE, view(act, "galmevel_imgvi_lock").getVisibility());
		assertEquals(View.GONE, view(act, "galmevel_player_imgvi_change_mode").getVisibility());
		Configuration landscape = new Configuration(portrait);
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Turning back to landscape shows the lock and mode buttons again.
		player.configurationChange(landscape);
		assertEquals(View.VISIBLE, view(act, "galmevel_imgvi_lock").getVisibility());
		assertEquals(View.VISIBLE, view(act, "galmevel_player_imgvi_change_mode").getVisibility());
	}

	@Test
	public void aChannelWithoutAddressShowsItsToastAndCloses() {
		NewChannel channel = new NewChannel(2001);
		// Type 30 with no URL set: the player has no address to play.
		channel.setType(30);
		CustomPlayerActivity act = start(new Intent(GalmevelConfig.GALMEVEL_ACTION_CUSTOMPLAYER).putExtra("channel", channel));
		assertTrue(act.isFinishing());
		assertEquals(act.getString(R.string.galmevel_cant_playvideo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAddressTheMediaHostDoesNotKnowShowsTheBadAddressHint() throws Exception {
		NewChannel channel = new NewChannel(9999);
		// Type 80 with a URL the media host does not serve.
		channel.setType(80);
		channel.setUrl(MediaBackend.location(9999));
		final CustomPlayerActivity act = start(new Intent(GalmevelConfig.GALMEVEL_ACTION_CUSTOMPLAYER).putExtra("channel", channel));
		final TextView remind = (TextView) view(act, "galmevel_txt_remind");
		waitFor(() -> remind.isShown() && act.getString(R.string.galmevel_bad_url).equals(remind.getText().toString()), 10000);
	}

	@Test
	public void aDownloadedItemPlaysFromItsLocalPlaylistAndAMissingOneIsRefused() throws Exception {
		File folder = Files.createTempDirectory("downloads").toFile();
		// Ten 188-byte transport-stream packets, each starting with the sync byte 0x47.
		FileOutputStream ts = new FileOutputStream(new File(folder, "1002_0.ts"));
		byte[] packet = new byte[188];
		packet[0] = 0x47;
		for (int i = 0; i < 10; i++) {
			ts.write(packet);
		}
		ts.close();
		// A playlist that lists that one file as a single 4-second segment and then ends.
		Files.write(new File(folder, "1002.m3u8").toPath(),
				"#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\n1002_0.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8"));
		NewChannel channel = new NewChannel(1002);
		// Type 81 with the local file's absolute path behind an http scheme.
		channel.setType(81);
		channel.setUrl("http://" + folder.getAbsolutePath() + "/1002.m3u8");
		CustomPlayerActivity act = start(new Intent(GalmevelConfig.GALMEVEL_ACTION_CUSTOMPLAYER).putExtra("channel", channel));
		final SDKPlayerFragment fragment = fragment(act);
		// the four seconds of the local playlist, not the ten of the media host's item
		waitFor(() -> fragment.isPlaying() && fragment.getDuration() == 4, 10000);
		player.pause().stop().destroy();

		// No file 1003.m3u8 exists in the folder, so the same channel now points nowhere.
		channel.setUrl("http://" + folder.getAbsolutePath() + "/1003.m3u8");
		final CustomPlayerActivity missing = start(new Intent(GalmevelConfig.GALMEVEL_ACTION_CUSTOMPLAYER).putExtra("channel", channel));
		final TextView remind = (TextView) view(missing, "galmevel_txt_remind");
		waitFor(() -> remind.isShown() && missing.getString(R.string.galmevel_bad_network).equals(remind.getText().toString()), 10000);
	}

	@Test
	public void onMobileDataTheOverlayShowsTheQuotaLeftAndOpensTheFlowPage() throws Exception {
		Screens.signIn("13800000001");
		// Mobile LTE, so the player shows the flux overlay.
		Screens.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		CustomPlayerActivity act = open("video", "playonline?type=vod&videoId=1001");
		final TextView flux = (TextView) act.findViewById(R.id.flux_text);
		waitFor(() -> flux.getText().toString().startsWith("可播放约"), 10000);
		// 300 MB free and 1200 MB paid left of 1824 MB: minutes at the code rate in force, the default or the stream's
		Matcher minutes = Pattern.compile("可播放约(\\d+)分钟\\s*").matcher(flux.getText());
		assertTrue(minutes.matches());
		assertTrue(minutes.group(1), minutes.group(1).equals("256") || minutes.group(1).equals("533"));
		// 1500 MB left of 1824 is 82.2 percent, shown as 82.
		assertEquals(82, ((com.neusoft.iln.widget.RoundProgressBar) act.findViewById(R.id.round_progressBar)).getProgress());
		final SDKPlayerFragment fragment = fragment(act);
		waitFor(() -> fragment.getCurrentPosition() >= 2, 10000);
		// the player meters 400 kbit/s of SD for each second played
		assertEquals(48 * 8, PlayerController.getInstance().getCodeRate(), 0);
		// At 48 per second of play, at least 96 after the two seconds waited for.
		assertTrue(PlayerController.getInstance().getRealFlux() >= 2 * 48);

		// Tapping the quota text opens ShowLiuLiangAct.
		flux.performClick();
		assertEquals(ShowLiuLiangAct.class.getName(), Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void atTheLowMarkTheDialogOffersToOrder() throws Exception {
		// A different user, whose quota is below the mark that brings up the warning dialog.
		Screens.signIn("13900000002");
		Screens.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		CustomPlayerActivity act = open("video", "playonline?type=vod&videoId=1001");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("您的流量即将不足，建议购买流量后继续观看", ((TextView) warning.findViewById(R.id.message)).getText().toString());
		// Only a single digit of minutes is left.
		assertTrue(((TextView) act.findViewById(R.id.flux_text)).getText().toString().matches("可播放约\\d分钟\\s*"));
		// The button with id cancle opens the order page, WebAct with web_type_name 1.
		warning.findViewById(R.id.cancle).performClick();
		Intent order = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(WebAct.class.getName(), order.getComponent().getClassName());
		assertEquals(1, order.getIntExtra("web_type_name", 0));
	}

	@Test
	public void aRejectedTokenLogsOutToTheLogin() throws Exception {
		Screens.signIn("13700000003");
		// The token of the first sign-in is no longer the current one for this user.
		standin.UserBackend.signIn("13700000003"); // the same user logs in on another phone
		Screens.network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		final CustomPlayerActivity act = open("video", "playonline?type=vod&videoId=1001");
		// The login screen is started for a result, so it is polled among those.
		waitFor(() -> Shadows.shadowOf(act).peekNextStartedActivityForResult() != null, 10000);
		assertEquals(LoginAct.class.getName(),
				Shadows.shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("授权已失效或帐号在其它地方被登录", ShadowToast.getTextOfLatestToast());
		// The token stored for the user is emptied.
		assertTrue(android.text.TextUtils.isEmpty(new UserInfoDao(act).getUserInfo().getToken()));
	}

	/** Opens the portal page, taps its link, and starts the player that link asks for, as Android resolves it. */
	private CustomPlayerActivity open(String mode, String link) throws Exception {
		Activity portal = Screens.tapPortalLink(mode, link);
		// The portal's started intent is read only after the clock has moved on 1100 ms.
		Screens.advance(1100);
		Intent intent = Shadows.shadowOf(portal).getNextStartedActivity();
		// Checks that the manifest routes the link's intent to CustomPlayerActivity before
		// starting it.
		ResolveInfo target = portal.getPackageManager().resolveActivity(intent, 0);
		assertEquals(CustomPlayerActivity.class.getName(), target.activityInfo.name);
		return start(intent);
	}

	/** Starts the player for the intent, as Android does for the SDK's player action. */
	private CustomPlayerActivity start(Intent intent) {
		// setup drives the activity through create, start and resume; the controller replaces any
		// earlier one in player.
		player = Robolectric.buildActivity(CustomPlayerActivity.class, intent).setup();
		return player.get();
	}

	private static void waitFor(Callable<Boolean> done, long timeoutMillis) {
		// Polls done in real time until it returns true or timeoutMillis passes.
		Screens.runInRealTime(done, timeoutMillis);
	}

	/** Taps the series button until the grid it opens lists the series, which the CMS sends a moment after the start. */
	private static GridView openSeriesGrid(Activity act) {
		final View button = view(act, "galmevel_player_tv_series");
		final GridView grid = (GridView) view(act, "galmevel_player_serieslist");
		// The button toggles the grid: when it is already open, a first click closes it so the
		// next one opens it afresh; this repeats until the adapter has entries.
		waitFor(() -> {
			if (grid.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
			button.performClick();
			return grid.getAdapter().getCount() > 0;
		}, 5000);
		return grid;
	}

	/** Drags the seek bar to the given second, once the player has shown the duration. */
	private static void seekTo(Activity act, int second) {
		final SeekBar bar = (SeekBar) view(act, "galmevel_seekbar_video");
		// 10 is the duration of the items this helper is used on; the seek waits until the bar
		// knows it.
		waitFor(() -> bar.getMax() == 10, 2000);
		bar.setProgress(second);
		Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/** A vertical swipe on the view, in steps a finger makes. */
	private static void swipe(View view, float x, float fromY, float toY) {
		// Example: fromY 400, toY 100 gives step -8, so moves go at 392, 384 and on down to 104
		// (37 events, 16 ms apart), then the finger lifts at 100.
		long down = SystemClock.uptimeMillis();
		long t = down;
		view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		float step = toY < fromY ? -8 : 8;
		for (float y = fromY + step; step < 0 ? y >= toY : y <= toY; y += step) {
			t += 16;
			view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, t + 16, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** Whether the media host was asked for path since it had answered mark requests. */
	private static boolean servedSince(int mark, String path) {
		// A copy, so requests arriving while it is read do not change it; everything from index
		// mark on is what came after the mark.
		java.util.List<String> all = new java.util.ArrayList<String>(MediaBackend.requests);
		return all.subList(mark, all.size()).contains(path);
	}

	/** What the play history holds for the VOD item id. */
	private static galmevel.entity.PlayHistoryEntity saved(int id) {
		// Linear search over the stored history; null when the id has no entry.
		for (galmevel.entity.PlayHistoryEntity entity : PlayHistoryManager.getInstance(RuntimeEnvironment.getApplication())
				.queryHistory()) {
			if (entity.getVideoid() == id) {
				return entity;
			}
		}
		return null;
	}

	private static SDKPlayerFragment fragment(Activity act) {
		// The player fragment sits in the container galmevel_frameLayout_fragment.
		return (SDKPlayerFragment) ((CustomPlayerActivity) act).getSupportFragmentManager()
				.findFragmentById(id(act, "galmevel_frameLayout_fragment"));
	}

	private static View view(Activity act, String name) {
		return act.findViewById(id(act, name));
	}

	private static int id(Activity act, String name) {
		// getIdentifier gives 0 when the name has no id in the package.
		return act.getResources().getIdentifier(name, "id", act.getPackageName());
	}

	private static String string(Activity act, String name) {
		return act.getString(act.getResources().getIdentifier(name, "string", act.getPackageName()));
	}
}
