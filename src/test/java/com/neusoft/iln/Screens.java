package com.neusoft.iln;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** What the tests and the start share: the stand-in server, the main loop, screens, drawings. */
public final class Screens {

	private Screens() {
	}

	/** Starts the stand-in server (once); after this every plain-http request of the app reaches it. */
	public static StandInServer server() {
		return StandInServer.start();
	}

	/** Gives the phone the identity a real one has: IMEI, IMSI, number and operator. */
	public static void phone() {
		ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("861234567890123");
		phone.setSubscriberId("460001234567890");
		phone.setLine1Number("13800000001");
		phone.setNetworkOperatorName("CMCC");
	}

	/** Runs the main loop, with real time passing for the app's worker threads, until done answers true. */
	public static void runUntil(Callable<Boolean> done, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main loop's clock run on by the given time, running what falls due. */
	public static void advance(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts the activity that from asked for last, as Android would, or answers null. */
	public static Activity follow(Activity from) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity's name and the texts of its visible views, a line each. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("screen: " + activity.getClass().getName() + "\n");
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  text: ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file (needs the NATIVE graphics mode). */
	public static File draw(Activity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return png;
	}
}
