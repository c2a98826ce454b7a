/*
 * Launches the app once under Robolectric with native graphics, then prints and draws its screens.
 * It shows the launcher's splash after 1 s. After 4 s more, it follows every activity started in
 * turn until none starts another, and shows that last one.
 */
package com.neusoft.iln;

import android.app.Activity;

import com.neusoft.iln.database.ScreenAdDao;
import com.neusoft.iln.http.model.AdListRes;
import com.neusoft.iln.view.WelcomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import standin.AppBackend;

/**
 * The start (README): the stand-in server, then the launcher activity with the real App under
 * Robolectric; the splash runs through and each screen reached is printed and drawn to
 * target/start-<screen>.png. With -Dstart.ad=true the splash ads are stored first, as MainService
 * stores them. Run by name only; it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Screens.server();
		Screens.phone();
		// Boolean.getBoolean is true only when the system property start.ad equals "true",
		// ignoring case.
		if (Boolean.getBoolean("start.ad")) {
			// a launch after MainService stored the operator's splash ads
			AdListRes ads = new AdListRes();
			ads.parse(new String(Files.readAllBytes(AppBackend.dataFile("ads.json").toPath()), "UTF-8"));
			new ScreenAdDao(App.getInstance()).insertAd(ads, 0);
		}
		Activity screen = Robolectric.buildActivity(WelcomeAct.class).setup().get();
		Screens.advance(1000);
		show(screen);
		Screens.advance(4000);
		ActivityController<? extends Activity> next;
		// Each started activity is built and resumed, then given 1 s of looper time to post its
		// own start.
		while ((next = Screens.followAction(screen)) != null) {
			screen = next.get();
			Screens.advance(1000);
		}
		show(screen);
	}

	private static void show(Activity screen) throws Exception {
		// Relative to the working directory, so the files land in the target folder of wherever
		// the run starts.
		File png = Screens.draw(screen, new File("target/start-" + screen.getClass().getSimpleName() + ".png"));
		System.out.println(Screens.describe(screen) + "  drawn: " + png.getPath() + "\n");
	}
}
