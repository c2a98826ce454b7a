/*
 * Checks WXEntryActivity, the activity WeChat starts through ShareSDK's WechatHandlerActivity with
 * a command in the intent. A get-message command must start WelcomeAct and finish the entry
 * activity, while a show-message command toasts its extra info only when that extra is present.
 */
package com.neusoft.iln.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.view.WelcomeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/** WeChat starts the callback activity with its request in the intent, through ShareSDK. */
@RunWith(AppRunner.class)
public class WXEntryActivityTest {

	@Test
	public void aRequestFromWechatOpensTheLauncher() {
		// COMMAND_GET_MESSAGE must open the launcher and then finish the callback activity.
		WXEntryActivity entry = start(new Intent().putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_GET_MESSAGE));
		Intent launcher = Shadows.shadowOf(entry).getNextStartedActivity();
		assertEquals(WelcomeAct.class.getName(), launcher.getComponent().getClassName());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void onlyAnAppExtendMessageShowsItsText() {
		// Without EXTRA_EXT_INFO no toast is shown; with it, the text is toasted unchanged.
		start(new Intent().putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_SHOW_MESSAGE));
		assertNull(ShadowToast.getLatestToast());
		start(new Intent().putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_SHOW_MESSAGE).putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "摇一摇 赢好礼"));
		assertEquals("摇一摇 赢好礼", ShadowToast.getTextOfLatestToast());
	}

	private static WXEntryActivity start(Intent fromWechat) {
		return Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get();
	}
}
