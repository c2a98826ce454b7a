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

	/**
	 * Delivers an SMS to the app as the phone network does: the ordered SMS_RECEIVED broadcast with
	 * one GSM SMS-DELIVER PDU (sender number, UCS-2 text of up to 70 characters).
	 */
	public static void sms(String from, String text) {
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(0); // no service centre
		pdu.write(0x04); // SMS-DELIVER, no more messages
		pdu.write(from.length());
		pdu.write(0x81); // national numbering
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		byte[] stamp = { 0x51, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23 };
		pdu.write(stamp, 0, stamp.length);
		byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives the device a network location fix there, or (with null) no enabled location provider at all. */
	public static void locateAt(Double latitude, Double longitude) {
		android.location.LocationManager manager = (android.location.LocationManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.LOCATION_SERVICE);
		org.robolectric.shadows.ShadowLocationManager shadow = Shadows.shadowOf(manager);
		shadow.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
		shadow.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, latitude != null);
		if (latitude != null) {
			android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(latitude);
			fix.setLongitude(longitude);
			fix.setTime(System.currentTimeMillis());
			shadow.setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
		}
	}

	/**
	 * Forgets the video SDK's process-wide state, as a new process would. Robolectric gives each
	 * test a new app, but the SDK's singletons live on with the context, receivers and event bus of
	 * the test that made them: every static field of a galmevel class that holds a galmevel object
	 * (but for the stateless event dispatchers) or a Context is cleared, the event bus loses its
	 * subscribers and the SDK's request URLs are emptied.
	 */
	public static void freshVideoSdk() {
		try {
			ClassLoader loader = Screens.class.getClassLoader();
			File root = new File(loader.getResource("galmevel/ishipinsdk/GalmevelConfig.class").toURI())
					.getParentFile().getParentFile().getParentFile();
			java.util.Deque<File> todo = new java.util.ArrayDeque<File>();
			todo.add(new File(root, "galmevel"));
			while (!todo.isEmpty()) {
				for (File f : todo.pop().listFiles()) {
					if (f.isDirectory()) {
						todo.add(f);
						continue;
					}
					String path = root.toURI().relativize(f.toURI()).getPath();
					if (!path.endsWith(".class")) {
						continue;
					}
					Class<?> type;
					try {
						type = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false, loader);
					} catch (Throwable e) {
						continue;
					}
					for (java.lang.reflect.Field field : type.getDeclaredFields()) {
						int m = field.getModifiers();
						if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)
								&& (field.getType().getName().startsWith("galmevel.") || Context.class.isAssignableFrom(field.getType()))
								&& !field.getType().getName().startsWith("galmevel.eventbus.dispacher.")) {
							field.setAccessible(true);
							field.set(null, null);
						}
					}
				}
			}
			de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
			java.lang.reflect.Field subscribers = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
			subscribers.setAccessible(true);
			for (Object subscriber : new java.util.ArrayList<Object>(((java.util.Map<?, ?>) subscribers.get(bus)).keySet())) {
				bus.unregister(subscriber);
			}
			galmevel.ishipinsdk.GalmevelConfig.getRequestUrls().clear();
			galmevel.ishipinsdk.GalmevelConfig.setActiveLoadWebPage(true);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Signs a user of the stand-in in, as the SMS log-in does, and stores the profile the server
	 * holds in the app, as LoginAct stores it.
	 */
	public static com.neusoft.iln.http.model.UserInfoRes signIn(String phone) throws IOException {
		String token = standin.UserBackend.signIn(phone);
		com.neusoft.iln.http.model.UserInfoRes user = new com.neusoft.iln.http.model.UserInfoRes();
		user.parse(standin.UserBackend.user(phone).toString());
		user.setToken(token);
		new com.neusoft.iln.database.UserInfoDao(RuntimeEnvironment.getApplication()).insertUserInfo(user);
		return user;
	}

	/**
	 * Forgets the last click that HandlerUtil's double-click guard saw (800 ms by the wall clock,
	 * which advance() does not move; its static also outlives a test), as if the user's next tap
	 * came a moment later.
	 */
	public static void forgetClicks() {
		try {
			java.lang.reflect.Field last = com.neusoft.iln.util.HandlerUtil.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A signed-in user as the log-in leaves it (row of table userinfor; id and token in App), with that token. */
	public static com.neusoft.iln.http.model.UserInfoRes signedIn(String token) {
		com.neusoft.iln.http.model.UserInfoRes user = new com.neusoft.iln.http.model.UserInfoRes();
		user.setUserId("20157001");
		user.setToken(token);
		user.setPhone("13800000001");
		user.setEncryptPhone("Q2lwaGVyUGhvbmU=");
		new com.neusoft.iln.database.UserInfoDao(RuntimeEnvironment.getApplication()).insertUserInfo(user);
		com.neusoft.iln.App.getInstance().setWifiName(user.getUserId());
		com.neusoft.iln.App.getInstance().setUserName(token);
		return user;
	}

	/**
	 * Runs the main loop with its clock keeping up with real time, as the native player's clock
	 * runs, until done answers true: what the app posts with a delay falls due as time passes.
	 */
	public static void runInRealTime(Callable<Boolean> done, long timeoutMillis) {
		long last = System.currentTimeMillis();
		long end = last + timeoutMillis;
		try {
			while (!done.call()) {
				long now = System.currentTimeMillis();
				if (now > end) {
					throw new AssertionError("timed out waiting");
				}
				advance(now - last);
				last = now;
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Gives the phone a mounted SD card that holds the app's external files folder, as a phone's
	 * does (Robolectric keeps the two apart and reports no card).
	 */
	public static void sdCard() {
		String files = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
				new File(files.substring(0, files.indexOf("/Android/data/"))).toPath());
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Opens the video portal (VideoAct in the play mode given) and taps the first link of its page
	 * that starts with the SDK link given, as the web view hands it to the SDK; answers the portal.
	 */
	public static Activity tapPortalLink(String mode, String link) throws Exception {
		Activity portal = Robolectric.buildActivity(com.neusoft.iln.view.VideoAct.class,
				new Intent().putExtra("play_model", mode)).setup().get();
		final android.webkit.WebView web = (android.webkit.WebView) portal.findViewById(R.id.galmevel_web);
		runInRealTime(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
		java.io.InputStream in = new java.net.URL(Shadows.shadowOf(web).getLastLoadedUrl()).openStream();
		String page = new String(in.readAllBytes(), "UTF-8");
		in.close();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"(dopoolinnersdk://"
				+ java.util.regex.Pattern.quote(link) + "[^\"]*)\"").matcher(page);
		if (!m.find()) {
			throw new AssertionError("no link " + link);
		}
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1));
		return portal;
	}

	/**
	 * Starts, as Android would, the activity that from asked for last by class or by action, and
	 * answers its controller (to end it with), or null.
	 */
	public static org.robolectric.android.controller.ActivityController<? extends Activity> followAction(Activity from) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		try {
			return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Connects the phone to a network of the kind given (ConnectivityManager.TYPE_WIFI, or
	 * TYPE_MOBILE with a TelephonyManager.NETWORK_TYPE_ subtype) and tells the apps, as Android does.
	 */
	public static void network(int type, int subtype) {
		android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, type, subtype, true, android.net.NetworkInfo.State.CONNECTED);
		Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's request queue in the last test. */
	private static com.android.volley.RequestQueue lastRequests;

	/**
	 * Forgets what the last test left in the process, as a new process would; AppRunner runs it
	 * before each test, once Robolectric has made the test's new app. Robolectric keeps the app's
	 * classes, and the last test's threads live on: answers to its requests (MainService's sync)
	 * would reach this test, the helper each DAO keeps would still reach its database, the video SDK
	 * would keep its objects (freshVideoSdk), the click guard its last click, and a main-thread
	 * delivery of the event bus that its looper dropped would leave the bus's poster marked busy,
	 * holding every later one.
	 */
	public static void freshApp() {
		if (lastRequests != null) {
			lastRequests.cancelAll(request -> true);
			lastRequests.stop();
		}
		lastRequests = com.neusoft.iln.http.RequestManager.getInstance().getRequestQueue();
		String[] daos = { "ActivityDao", "BannerDao", "ContentDao", "FunctionDao", "MessageContentDao", "MessageDao",
				"MessageSummaryDao", "NotifySettingDao", "SaveStateDao", "ScreenAdDao", "SyncTimeDao", "UserInfoDao" };
		try {
			for (String dao : daos) {
				java.lang.reflect.Field helper = Class.forName("com.neusoft.iln.database." + dao).getDeclaredField("helper");
				helper.setAccessible(true);
				helper.set(null, null);
			}
			java.lang.reflect.Field watcher = com.neusoft.iln.biz.wifi.ReenableAllApsWhenNetworkStateChanged.class.getDeclaredField("active");
			watcher.setAccessible(true);
			watcher.set(null, null);
			java.lang.reflect.Field poster = de.greenrobot.event.EventBus.class.getDeclaredField("mainThreadPoster");
			poster.setAccessible(true);
			Object main = poster.get(de.greenrobot.event.EventBus.getDefault());
			java.lang.reflect.Field active = main.getClass().getDeclaredField("handlerActive");
			active.setAccessible(true);
			active.set(main, false);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		freshVideoSdk();
		forgetClicks();
	}
}
