package com.neusoft.iln;

import android.app.Activity;

import com.neusoft.iln.view.WelcomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): the stand-in server, then the launcher activity with the real App under
 * Robolectric; the splash runs through and each screen reached is printed and drawn to
 * target/start-<screen>.png. Run by name only; it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Screens.server();
		Screens.phone();
		Activity screen = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		Screens.advance(1000);
		show(screen);
		Screens.advance(4000);
		Activity next;
		while ((next = Screens.follow(screen)) != null) {
			screen = next;
			Screens.advance(1000);
		}
		show(screen);
	}

	private static void show(Activity screen) throws Exception {
		File png = Screens.draw(screen, new File("target/start-" + screen.getClass().getSimpleName() + ".png"));
		System.out.println(Screens.describe(screen) + "  drawn: " + png.getPath() + "\n");
	}
}
