/*
 * Tests ShowLiuLiangAct, the data usage screen. Signed in, it shows the user's name and phone and,
 * once the usage loads, the totals, a progress bar of the remaining share and a row per offer.
 * Signed out, it shows a reminder and a log-in link; offline, it shows a failure text and loads
 * again on resume. setUp runs the Screens server and phone setup before each test, and text()
 * reads a TextView from either the activity or a list row.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.concurrent.Callable;

import standin.UserBackend;

@RunWith(AppRunner.class)
public class ShowLiuLiangActTest {

	@Before
	public void setUp() {
		Screens.server();
		Screens.phone();
	}

	@Test
	public void showsTheUserAndTheUseOfEachOffer() throws Exception {
		// Signing in comes before the activity is built, so the screen starts in its signed-in
		// state.
		Screens.signIn("13800000001");
		final ShowLiuLiangAct usage = Robolectric.buildActivity(ShowLiuLiangAct.class).setup().get();
		assertEquals(UserBackend.user("13800000001").get("nickname").getAsString(), text(usage, R.id.liuliang_name_text));
		assertEquals("13800000001", text(usage, R.id.liuliang_phone_text));
		assertEquals(View.GONE, usage.findViewById(R.id.login_text).getVisibility());
		// The usage arrives after start-up; the scroll view turning visible marks that it has been
		// shown.
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return usage.findViewById(R.id.flow_show_scrollview).getVisibility() == View.VISIBLE;
			}
		}, 10000);
		// the plan: 300 of 500 M free left, 1000 of 1024 and 200 of 300 M paid
		assertEquals("本月数据总流量1824.0M，剩余1500.0M", text(usage, R.id.flow_show_usage_textview));
		// The bar shows the remaining share: 1500 / 1824 is about 82.2 percent, shown as 82.
		assertEquals(82, ((ProgressBar) usage.findViewById(R.id.flow_show_total_progressbar)).getProgress());
		ListView offers = (ListView) usage.findViewById(R.id.flow_show_listview);
		assertEquals(3, offers.getAdapter().getCount());
		// Row 1 is the video offer; min_label holds what is left (1000M) and max_label the offer's
		// size behind a slash.
		View video = offers.getAdapter().getView(1, null, offers);
		assertEquals("视频流量包", text(video, R.id.product_name));
		assertEquals("1000M", text(video, R.id.min_label));
		assertEquals("/1024M", text(video, R.id.max_label));

		usage.findViewById(R.id.order_btn).performClick();
		Intent order = Shadows.shadowOf(usage).getNextStartedActivity();
		assertEquals(WebAct.class.getName(), order.getComponent().getClassName());
		assertEquals(1, order.getIntExtra("web_type_name", 0));
	}

	@Test
	public void notLoggedInOffersTheLogIn() {
		ShowLiuLiangAct usage = Robolectric.buildActivity(ShowLiuLiangAct.class).setup().get();
		assertEquals(View.VISIBLE, usage.findViewById(R.id.not_login_remind_text).getVisibility());
		assertEquals(View.INVISIBLE, usage.findViewById(R.id.fragment_container).getVisibility());
		usage.findViewById(R.id.login_text).performClick();
		assertEquals(LoginAct.class.getName(),
				Shadows.shadowOf(usage).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoadIsToldAndComingBackLoadsAgain() throws Exception {
		Screens.signIn("13800000001");
		ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = Shadows.shadowOf(manager);
		NetworkInfo connected = manager.getActiveNetworkInfo();
		// The network is taken away before the screen is built, so its first load fails and the
		// spinner is hidden.
		network.setActiveNetworkInfo(null);
		ActivityController<ShowLiuLiangAct> controller = Robolectric.buildActivity(ShowLiuLiangAct.class).setup();
		final ShowLiuLiangAct usage = controller.get();
		assertEquals("获取失败，请稍后再试", text(usage, R.id.empty_textview));
		assertEquals(View.GONE, usage.findViewById(R.id.usage_sw_progressbar).getVisibility());

		network.setActiveNetworkInfo(connected);
		// Resuming with the network back triggers the reload; no tap is needed.
		controller.pause().resume();
		Screens.runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return usage.findViewById(R.id.flow_show_scrollview).getVisibility() == View.VISIBLE;
			}
		}, 10000);
		assertEquals(View.INVISIBLE, usage.findViewById(R.id.flow_show_linear).getVisibility());
	}

	/**
	 * screen must be a View or a ShowLiuLiangAct, since anything else fails the cast, and the view
	 * found must be a TextView.
	 */
	private static String text(Object screen, int id) {
		View view = screen instanceof View ? ((View) screen).findViewById(id) : ((ShowLiuLiangAct) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
