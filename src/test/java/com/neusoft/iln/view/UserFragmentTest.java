/*
 * Robolectric tests of the user tab inside the main screen, driving it by taps and checking the
 * activities, dialogs, shares and stored rows that result. Each test first rewrites the stored
 * account with signedIn, then calls open, which starts the main screen, waits for the content sync
 * and any update offer, and switches to the tab. The click, opened and dialog helpers all work on
 * the main and user fields that open sets, so open must come first. Time is moved on through
 * Screens, either by fixed steps or by polling a condition for up to eight seconds.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.ContentDao;
import com.neusoft.iln.database.SaveStateDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.UserInfoRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import standin.FlowBackend;

@RunWith(AppRunner.class)
public class UserFragmentTest {

	/**
	 * Set by open; every helper that taps or reads a dialog goes through this activity.
	 */
	private MainAct main;
	/**
	 * Fetched from the main screen's tab manager after the tab switch, so it is null until open
	 * has run.
	 */
	private UserFragment user;

	@Test
	public void offersTheUpdateTheEntriesTheShareAndTheOrderText() throws Exception {
		// A null token stores no account at all, so the tab shows the visitor card.
		signedIn(null, null);
		open(true);
		assertEquals("订购爱辽宁流量包，视频随心看",
				((TextView) user.getView().findViewById(R.id.frag_user_detail_text)).getText().toString());
		assertEquals(View.VISIBLE, user.updateBadge.getVisibility());
		// With the update put off during open, tapping the version entry offers it again; the
		// neutral button here starts the download, seen as a started activity carrying the apk
		// link.
		click(R.id.layout_user_version);
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screens.advance(10);
		assertEquals("http://downloads.example/wj-app-down/versionDown/down/01/com.neusoft.iln.apk",
				Shadows.shadowOf(main).getNextStartedActivity().getDataString());

		assertEquals(GuestAct.class.getName(), opened(R.id.layout_user_advise).getComponent().getClassName());
		assertEquals(SettingAct.class.getName(), opened(R.id.ic_user_settings).getComponent().getClassName());
		Intent order = opened(R.id.layout_user_order);
		assertEquals(WebAct.class.getName(), order.getComponent().getClassName());
		assertEquals(1, order.getIntExtra("web_type_name", 0));
		// My videos needs an account, so a visitor is sent to the login screen instead.
		assertEquals(LoginAct.class.getName(), opened(R.id.layout_user_myvideo).getComponent().getClassName());
		// the account card of a visitor
		assertEquals("点击登录", ((TextView) user.getView().findViewById(R.id.nickname)).getText().toString());
		assertEquals(LoginAct.class.getName(), opened(R.id.avatar).getComponent().getClassName());
		assertEquals(LoginAct.class.getName(), opened(R.id.loginHint).getComponent().getClassName());

		click(R.id.layout_user_share);
		ListView platforms = dialog().getListView();
		// Position 1 is the second platform in the share dialog's list, which the next lines
		// expect to be shared as WechatMoments.
		platforms.performItemClick(platforms.getChildAt(1), 1, 1);
		List<String> shares = ShareSDK.getShares();
		assertTrue(shares.get(shares.size() - 1).startsWith("WechatMoments: "));
		assertTrue(shares.get(shares.size() - 1).contains("http://app.example/wj-app-info/download.html"));
	}

	@Test
	public void showsTheAccountTheFlowHintOnceAndTheFlowCard() throws Exception {
		// A token given together with a phone is registered with the flow backend first, so the
		// server recognises it and returns flow figures.
		signedIn("token-flow", "13800000001");
		open(true);
		// the one-time hint points at the flow card
		TextView hint = (TextView) MainActTest.shownDialog(main).findViewById(R.id.tv_tab_user_flow);
		hint.performClick();
		assertEquals(1, user.viewPager.getCurrentItem());
		// Tapping the hint also records it as seen, stored as the secondary flag "0" in the
		// save-state row.
		assertEquals("0", new SaveStateDao(App.getInstance()).getSaveState().getSecondaryFlag());

		assertEquals("小辽", ((TextView) user.getView().findViewById(R.id.nickname)).getText().toString());
		assertEquals(AccountManagerAct.class.getName(), opened(R.id.avatar).getComponent().getClassName());
		// free 300 of 500 left, paid 1200 of 1324
		Screens.runUntil(() -> "1500".equals(new UserInfoDao(App.getInstance()).getUserInfo().getExtra7()), 8000);
		// Remaining is 300 free plus 1200 paid, giving 1500 in extra7; the totals are 500 plus
		// 1324, giving 1824 in extra8.
		assertEquals("1824", new UserInfoDao(App.getInstance()).getUserInfo().getExtra8());
		assertEquals(ShowLiuLiangAct.class.getName(), opened(R.id.tv_detail_text).getComponent().getClassName());
	}

	@Test
	public void anUnknownTokenSignsTheUserOutAndTheNewestVersionIsSaidSo() throws Exception {
		// a token the server never gave out (or no longer knows)
		signedIn("token-nobody", null);
		// this phone already runs the newest version
		Shadows.shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo("com.neusoft.iln").versionCode = 2;
		// False, because with version code 2 no update dialog is expected, and open would
		// otherwise wait for one.
		open(false);
		// Either sign of the sign-out ends the wait: the stored token is cleared or a new activity
		// has been started.
		Screens.runUntil(() -> new UserInfoDao(App.getInstance()).getUserInfo().getToken() == null
				|| Shadows.shadowOf(main).peekNextStartedActivity() != null, 8000);
		assertEquals(LoginAct.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		click(R.id.layout_user_version);
		Screens.runUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 8000);
		assertEquals(View.GONE, user.updateBadge.getVisibility());
	}

	/**
	 * The user signed in on this phone earlier (token null: nobody), as LoginAct leaves it stored;
	 * with a phone, the server gave out the token for that phone.
	 */
	private static void signedIn(String token, String phone) throws Exception {
		// Clears both the account and the save-state table, so nothing from an earlier test, such
		// as the one-time hint's flag, carries over.
		UserInfoDao users = new UserInfoDao(App.getInstance());
		users.clearUserInfo();
		UserInfoDao.getHelper(App.getInstance()).getWritableDatabase().execSQL("delete from savestate");
		if (token != null) {
			if (phone != null) {
				// Only with a phone is the token made known to the backend; a token without a
				// phone stays unknown to it, which the sign-out test relies on.
				FlowBackend.signIn(token, phone);
			}
			UserInfoRes info = new UserInfoRes();
			info.setToken(token);
			// A placeholder phone keeps the stored row complete when the token is not registered.
			info.setPhone(phone == null ? "13800000009" : phone);
			info.setUserId("u" + token);
			info.setNickname("小辽");
			info.setIsLN("1");
			users.insertUserInfo(info);
		}
	}

	/**
	 * Opens the main screen, lets MainService sync and, when it offers a newer version, puts that
	 * off; then opens the User tab.
	 */
	private void open(boolean offered) {
		main = MainActTest.open();
		// Content rows appear once MainService has synced; when an offer is expected the wait also
		// needs its dialog, for at most 8000 ms.
		Screens.runUntil(() -> new ContentDao(App.getInstance()).getContents().size() > 0
				&& (!offered || MainActTest.shownDialog(main) != null), 8000);
		if (offered) {
			// The positive button is the one that puts the offered update off, leaving the version
			// entry to offer it later.
			dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Screens.advance(10);
		}
		main.findViewById(R.id.mineLayout).performClick();
		// A longer step than after single taps, so the tab switch and the fragment's first load
		// can finish.
		Screens.advance(600);
		// Index 2 is the user tab in the tab manager.
		user = (UserFragment) main.tabManager.getFragment(2);
	}

	private void click(int id) throws InterruptedException {
		if (id == R.id.layout_user_version) {
			// the version entry ignores a tap that comes too soon after the last one
			Thread.sleep(850);
		}
		user.getView().findViewById(id).performClick();
		// A short step runs the work the tap posted, such as starting an activity or showing a
		// dialog.
		Screens.advance(10);
	}

	private Intent opened(int id) throws InterruptedException {
		click(id);
		// Taking the next started activity removes it from the queue, so each call sees only what
		// its own tap started.
		return Shadows.shadowOf(main).getNextStartedActivity();
	}

	/**
	 * The main screen's latest dialog, whether the update offer, the share list or the one-time
	 * hint.
	 */
	private AlertDialog dialog() {
		return MainActTest.shownDialog(main);
	}
}
