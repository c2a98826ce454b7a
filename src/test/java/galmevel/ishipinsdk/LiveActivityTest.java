/*
 * Starts LiveActivity through Robolectric with a NewChannel in its "channel" extra and checks
 * three things: that the screen shows the channel's name, that the stream is fetched from
 * MediaBackend, and that PlayerController counts the traffic. The connectivity shadow is set
 * before the activity is built, so the player sees Wi-Fi from its first check. The test then waits
 * in real time for playback before asserting, and takes the activity through pause, stop and
 * destroy at the end.
 */
package galmevel.ishipinsdk;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.Screens;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.mplayer.controller.VideoPlayerFragment;
import galmevel.sdkcontroller.PlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.MediaBackend;

/** LiveActivity started as Android would, with the "channel" extra its code reads. */
@RunWith(AppRunner.class)
public class LiveActivityTest {

	@Test
	public void playsTheLiveChannelOnAndMetersWhatItPlays() throws Exception {
		// The returned server is not kept; only the call is wanted, and it comes before the
		// channel's URL is built.
		Screens.server();
		// on Wi-Fi: on mobile data the player asks first
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		NewChannel channel = new NewChannel(2001);
		channel.setType(30);
		channel.setName("辽宁卫视");
		channel.setUrl(MediaBackend.location(2001));
		// The intent names LiveActivity by class name, as Android would. setup() runs create,
		// start and resume, so the player fragment is in place before it is looked up below.
		ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, new Intent()
				.setClassName(RuntimeEnvironment.getApplication(), LiveActivity.class.getName()).putExtra("channel", channel))
				.setup();
		FragmentActivity live = controller.get();
		ResIdRetriever ids = ResIdRetriever.getInstance(live);
		TextView name = (TextView) live.findViewById(ids.execute("id", "galmevel_textView_channel_name"));
		VideoPlayerFragment player = (VideoPlayerFragment) live.getSupportFragmentManager()
				.findFragmentById(ids.execute("id", "galmevel_frameLayout_fragment"));
		// Waits for up to 15000 ms of real time until the fragment reports playing and a position
		// of at least 2, so the assertions below see a stream that has really run.
		Screens.runInRealTime(() -> player.isPlaying() && player.getCurrentPosition() >= 2, 15000);
		assertTrue("辽宁卫视".equals(name.getText().toString()));
		// MediaBackend records each path it serves, so this proves the player fetched channel
		// 2001's playlist under sd.
		assertTrue(MediaBackend.requests.contains("2001/sd/index.m3u8"));
		assertTrue(PlayerController.getInstance().getRealFlux() > 0);
		controller.pause().stop().destroy();
	}
}
