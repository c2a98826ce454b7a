/*
 * A JUnit rule: before sets up the server, the SD card and Wi-Fi, and after runs every screen
 * registered with add through pause, stop and destroy.
 */
package com.neusoft.iln;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * For the tests of the user's videos: before each test the stand-in server, an SD card and Wi-Fi;
 * after it, every screen the test opened through add() is closed, as leaving the app would.
 */
public class MyVideoScreens extends ExternalResource {

	private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	@Override
	protected void before() {
		Screens.server();
		Screens.sdCard();
		// Wi-Fi with subtype 0.
		Screens.network(ConnectivityManager.TYPE_WIFI, 0);
	}

	@Override
	protected void after() {
		for (ActivityController<? extends Activity> screen : opened) {
			// Screens the test has already destroyed are skipped, so each one ends its lifecycle
			// only once.
			if (!screen.get().isDestroyed()) {
				// The same order Android uses when the user leaves a screen.
				screen.pause().stop().destroy();
			}
		}
	}

	public void add(ActivityController<? extends Activity> screen) {
		opened.add(screen);
	}
}
