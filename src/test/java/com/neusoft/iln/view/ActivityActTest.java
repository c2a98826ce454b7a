/*
 * Runs the promotion list screen ActivityAct and its page ActivityWebAct in two cases. In the
 * first, a signed-in user's list is fetched, stored in ActivityDao, opened, and shared. In the
 * second, a promotion already stored with an old etag is shown at once and refreshed when it is
 * opened. Screens.server() runs before every test. The per-instance random token lets shares()
 * pick this test's records out of PromoBackend.shares.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.ActivityDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.ActivityData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import standin.PromoBackend;

@RunWith(AppRunner.class)
public class ActivityActTest {

	/**
	 * A new value for each test instance, so shares recorded under other tests' tokens are
	 * filtered out by shares().
	 */
	private final String token = "tok-" + UUID.randomUUID();

	@Before
	public void setUp() {
		Screens.server();
	}

	@Test
	public void fetchesAndStoresThePromotionsThenOpensOneAndReportsAMomentsShare() {
		Screens.signedIn(token);
		ActivityAct list = Robolectric.buildActivity(ActivityAct.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.activity_list);
		// The list gets its adapter only once loading is done, so the database and user checks
		// below wait for this.
		Screens.runUntil(() -> rows.getAdapter() != null, 10000);
		assertEquals(2, new ActivityDao(App.getInstance()).getActivities().size());
		// The fetch flow is expected to have filled Extra2 in the stored user info, leaving it
		// non-empty.
		assertNotEquals("", new UserInfoDao(App.getInstance()).getUserInfo().getExtra2());

		ActivityWebAct page = open(list, 0);
		assertEquals("http://app.portal.example/wj-app-info/promo/10000001.html",
				Shadows.shadowOf(page.webView.getmWebView()).getLastLoadedUrl());
		page.findViewById(R.id.act_subscribe_share).performClick();
		Screens.advance(0);
		Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 微信朋友圈
		// Each recorded share holds the token at index 0, the promotion id at index 1, and a
		// further value at index 2.
		Screens.runUntil(() -> !shares().isEmpty(), 10000);
		assertEquals("10000001", shares().get(0)[1]);
		assertEquals("Q2lwaGVyUGhvbmU=", shares().get(0)[2]);
		Screens.runUntil(() -> page.getString(R.string.activity_share_completed).equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	@Test
	public void storedPromotionsAreShownAndAChangedOneIsRefreshed() {
		ActivityData stale = new ActivityData();
		stale.setId("10000001");
		stale.setTitle("旧标题");
		stale.setUrl("http://app.portal.example/wj-app-info/promo/10000001.html");
		stale.setEtag("a0");
		new ActivityDao(App.getInstance()).insertActivity(stale);
		ActivityAct list = Robolectric.buildActivity(ActivityAct.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.activity_list);
		// No sign-in and no waiting here: the one stale row in ActivityDao is already in the list
		// right after setup.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("旧标题", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.article_title)).getText());

		final ActivityWebAct page = open(list, 0);
		// Opening the page brings in the newer version, and the etag moving from a0 to a1 shows
		// the stored row was replaced.
		Screens.runUntil(() -> "a1".equals(new ActivityDao(App.getInstance()).getActivities().get(0).getEtag()), 10000);
		assertEquals("连Wi-Fi 抽流量", new ActivityDao(App.getInstance()).getActivities().get(0).getTitle());

		// This user never signed in, so the share button leads to LoginAct instead of a share
		// dialog.
		page.findViewById(R.id.act_subscribe_share).performClick();
		Intent login = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
	}

	/**
	 * Reads PromoBackend.shares while holding its monitor and returns a new list, so callers and
	 * runUntil polls never iterate the shared list directly.
	 */
	private java.util.List<String[]> shares() {
		java.util.List<String[]> mine = new java.util.ArrayList<String[]>();
		synchronized (PromoBackend.shares) {
			for (String[] share : PromoBackend.shares) {
				if (share[0].equals(token)) {
					mine.add(share);
				}
			}
		}
		return mine;
	}

	private static ActivityWebAct open(ActivityAct list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.activity_list);
		// populateItems lays out the list's rows, so getChildAt(row) returns a view to click.
		Shadows.shadowOf(rows).populateItems();
		rows.getChildAt(row).performClick();
		// The cast fails unless what Screens.followAction gives for the list is the ActivityWebAct
		// the row opened.
		ActivityWebAct page = (ActivityWebAct) Screens.followAction(list).get();
		assertTrue(page != null);
		return page;
	}
}
