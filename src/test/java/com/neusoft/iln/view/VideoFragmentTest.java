/*
 * Checks VideoFragment, the main screen's video tab, which hosts the SDK's IShiPinFragment in its
 * frame. A test opens MainAct through MainActTest.open, switches to the tab with videoTab, and
 * then works on the fragment's fields and views. One test covers the embedded portal's
 * pull-to-refresh and the "my videos" button for a visitor; the other signs a user in through
 * UserInfoDao before the main screen opens and checks that playing on mobile data shows a
 * ThreeButtonDialog first, while on Wi-Fi playback starts at once.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.neusoft.iln.App;
import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.dialog.ThreeButtonDialog;
import com.neusoft.iln.http.model.UserInfoRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galmevel.base.NewChannel;
import galmevel.ishipinsdk.fragments.IShiPinFragment;

@RunWith(AppRunner.class)
public class VideoFragmentTest {

	@Test
	public void showsTheSdkPortalReloadsItOnPullAndAsksForLoginForMyVideos() {
		MainAct main = MainActTest.open();
		VideoFragment video = videoTab(main);
		// The SDK fragment must be attached and must be the one in R.id.frame of the tab's child
		// fragment manager.
		assertTrue(video.shiPinFragment.isAdded());
		assertTrue(video.getChildFragmentManager().findFragmentById(R.id.frame) instanceof IShiPinFragment);

		WebView portal = webView(video.shiPinFragment.getView());
		// Reloads are counted before the pull, so exactly one reload must follow a single
		// pull-down.
		int reloads = Shadows.shadowOf(portal).getReloadInvocations();
		WebActTest.pullDown(video.refreshLayout);
		assertEquals(reloads + 1, Shadows.shadowOf(portal).getReloadInvocations());

		// Without a signed-in user, "my videos" shows a login toast instead of opening a screen.
		video.getView().findViewById(R.id.myVideo).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSignedInUserOpensMyVideosAndIsAskedBeforePlayingOnMobileData() {
		UserInfoRes user = new UserInfoRes();
		user.setToken("token-video");
		user.setPhone("13800000001");
		// The user is stored before MainAct opens, so the tab sees a signed-in user from the
		// start.
		new UserInfoDao(App.getInstance()).insertUserInfo(user);
		MainAct main = MainActTest.open();
		VideoFragment video = videoTab(main);
		video.getView().findViewById(R.id.myVideo).performClick();
		assertEquals(MyVideoAct.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the portal's play button, on mobile data: asked first
		NewChannel channel = new NewChannel(1001);
		// On mobile data the play button only shows the dialog; no activity starts until the ok
		// button is pressed.
		video.playButtonClick(channel);
		ThreeButtonDialog ask = (ThreeButtonDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
		ask.findViewById(R.id.ok).performClick();
		Intent play = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(CustomPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getParcelableExtra("channel") instanceof NewChannel);

		// on Wi-Fi it plays at once
		MainActTest.wifi(MainActTest.ILN_MAC, "i-LiaoNing " + MainActTest.ILN_MAC + " [ESS] -50");
		video.playButtonClick(channel);
		assertEquals(CustomPlayerActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private VideoFragment videoTab(MainAct main) {
		// Clicking the video tab and advancing 100 ms lets the tab switch complete; the fragment
		// is then read from tabManager at index 1.
		main.findViewById(R.id.vedioLayout).performClick();
		Screens.advance(100);
		return (VideoFragment) main.tabManager.getFragment(1);
	}

	private static WebView webView(View view) {
		// Searches the view tree depth first and returns the first WebView it reaches, or null if
		// there is none.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
