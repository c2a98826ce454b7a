/*
 * Opens ExtendedPlayerActivity with a channel extra and checks that the player fragment gets
 * half-screen and 3G-reminder arguments and plays. The full-screen button and the back button only
 * request an orientation. The test then delivers the matching configuration itself through the
 * controller, and checks that player_child_tools hides in landscape and comes back in portrait.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.ishipinsdk.fragments.SDKPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.MediaBackend;

@RunWith(AppRunner.class)
public class ExtendedPlayerActivityTest {

	@Test
	public void playsAChannelInHalfScreenAndTurnsWithTheDevice() throws Exception {
		Screens.server();
		NewChannel channel = new NewChannel(2002);
		channel.setType(30);
		channel.setName("沈阳新闻");
		channel.setUrl(MediaBackend.location(2002));
		// An explicit class name, with the channel passed under the channel extra as the activity
		// reads it.
		ActivityController<ExtendedPlayerActivity> controller = Robolectric.buildActivity(ExtendedPlayerActivity.class,
				new Intent().setClassName(App.getInstance(), ExtendedPlayerActivity.class.getName()).putExtra("channel", channel))
				.setup();
		ExtendedPlayerActivity player = controller.get();
		// Resolves SDK view ids by name, used here for the full-screen button.
		ResIdRetriever ids = ResIdRetriever.getInstance(player);
		SDKPlayerFragment fragment = (SDKPlayerFragment) player.getSupportFragmentManager()
				.findFragmentById(R.id.galmevel_frameLayout_fragment);
		assertTrue(fragment.getArguments().getBoolean("halfscreenmode"));
		assertTrue(fragment.getArguments().getBoolean("3GRemindView"));
		// Waits up to 15 seconds in real time for playback to begin moving.
		Screens.runInRealTime(() -> fragment.isPlaying() && fragment.getCurrentPosition() > 0, 15000);

		// the full-screen button turns the screen; the device turns, and the tools below hide
		player.findViewById(ids.execute("id", "galmevel_change_screen")).performClick();
		Screens.advance(10);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		// A requested orientation changes no configuration by itself, so the landscape change is
		// delivered here.
		controller.configurationChange(turned(player, Configuration.ORIENTATION_LANDSCAPE));
		assertEquals(View.GONE, player.findViewById(R.id.player_child_tools).getVisibility());
		// back in landscape turns it back
		player.onBackPressed();
		Screens.advance(10);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		// In landscape, back turns the screen to portrait instead of closing the player.
		assertFalse(player.isFinishing());
		controller.configurationChange(turned(player, Configuration.ORIENTATION_PORTRAIT));
		assertEquals(View.VISIBLE, player.findViewById(R.id.player_child_tools).getVisibility());
		controller.pause().stop().destroy();
	}

	/**
	 * Copies the current configuration and changes only the orientation.
	 */
	private static Configuration turned(ExtendedPlayerActivity player, int orientation) {
		Configuration config = new Configuration(player.getResources().getConfiguration());
		config.orientation = orientation;
		return config;
	}
}
