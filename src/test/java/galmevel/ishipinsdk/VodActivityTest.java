/*
 * Starts VodActivity with a NewChannel whose URL points at the server's HLS path for item 1001, on
 * a Wi-Fi connection set up in setUp. The first test follows one playback from start to pause: the
 * name appears, the player runs, the download button answers with a toast, and pausing leaves a
 * history entry written during this run. The second test starts the activity with no extra and
 * expects a toast and a finishing activity.
 */
package galmevel.ishipinsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.Screens;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.entity.PlayHistoryEntity;
import galmevel.history.PlayHistoryManager;
import galmevel.mplayer.controller.VideoPlayerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** VodActivity started as Android would, with the "channel" extra its code reads, on Wi-Fi. */
@RunWith(AppRunner.class)
public class VodActivityTest {

	private Application app;
	private NewChannel channel;

	/**
	 * Runs before each test, so both tests see Wi-Fi and a fresh channel built from the server's
	 * base URL.
	 */
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// an item of the stand-in's catalogue, played from the media host
		channel = new NewChannel(1001);
		channel.setType(80);
		channel.setName("辽河风光");
		channel.setUrl(Screens.server().getBaseUrl() + "/hls/1001/index.m3u8");
	}

	/** Starts the screen by its name, as Android starts a component, with the given extras. */
	private ActivityController<? extends FragmentActivity> start(Intent extras) {
		try {
			Class<? extends FragmentActivity> screen = Class.forName("galmevel.ishipinsdk.VodActivity")
					.asSubclass(FragmentActivity.class);
			return Robolectric.buildActivity(screen, extras.setClassName(app, screen.getName())).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private View view(FragmentActivity vod, String name) {
		return vod.findViewById(ResIdRetriever.getInstance(vod).execute("id", name));
	}

	@Test
	public void playsTheChannelOffersItsDownloadAndKeepsItsHistory() {
		// The time is taken before the activity starts, so a history entry with a play date at or
		// after it must come from this run and not an earlier one.
		long started = System.currentTimeMillis();
		ActivityController<? extends FragmentActivity> controller = start(new Intent().putExtra("channel", channel));
		final FragmentActivity vod = controller.get();
		final TextView name = (TextView) view(vod, "galmevel_textView_channel_name");
		Screens.runUntil(() -> "辽河风光".equals(name.getText().toString()), 10000);
		final VideoPlayerFragment player = (VideoPlayerFragment) vod.getSupportFragmentManager()
				.findFragmentById(ResIdRetriever.getInstance(vod).execute("id", "galmevel_frameLayout_fragment"));
		Screens.runUntil(() -> player.isPlaying() && player.getCurrentPosition() > 0, 10000);

		View download = view(vod, "button_download");
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		assertEquals("已开始下载辽河风光", ShadowToast.getTextOfLatestToast());

		// Pausing the activity is what the test relies on to write the play history, so the query
		// comes only after it.
		controller.pause();
		boolean saved = false;
		// The results are OR-ed over every entry, so one matching entry is enough, and duplicates
		// or other items in the history do not matter.
		for (PlayHistoryEntity entity : PlayHistoryManager.getInstance(app).queryHistory()) {
			saved |= entity.getVideoid() == 1001 && "Public_Type".equals(entity.getChannelType())
					&& entity.getPlayDate() >= started;
		}
		assertTrue(saved);
	}

	/**
	 * Started with an empty intent, so the "channel" extra the activity reads is absent.
	 */
	@Test
	public void withoutAChannelItSaysSoAndCloses() {
		// The toast and the finishing state are read straight after setup, so the activity must
		// give up during its own create-start-resume pass.
		FragmentActivity vod = start(new Intent()).get();
		assertEquals("此频道暂时无法播放", ShadowToast.getTextOfLatestToast());
		assertTrue(vod.isFinishing());
	}
}
