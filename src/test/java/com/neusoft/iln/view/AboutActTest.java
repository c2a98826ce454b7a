/*
 * Checks AboutAct by clicking each row and reading the intent it starts from the shadow activity.
 * It covers the version text, the help and privacy pages opened in WebAct, and two rows whose
 * target depends on the packages the shadow package manager holds. When nothing can handle a row,
 * it must show a toast and start nothing.
 */
package com.neusoft.iln.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.net.Uri;
import android.widget.TextView;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.R;
import com.neusoft.iln.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class AboutActTest {

	private AboutAct about;
	private ShadowPackageManager packages;

	@Before
	public void setUp() {
		about = Robolectric.buildActivity(AboutAct.class).setup().get();
		packages = Shadows.shadowOf(about.getPackageManager());
	}

	@Test
	public void showsTheVersionAndOpensHelpAndPrivacy() {
		assertEquals("V 1.0", ((TextView) about.findViewById(R.id.tv_version_number)).getText().toString());
		Intent help = opened(R.id.rl_about_help);
		assertEquals(WebAct.class.getName(), help.getComponent().getClassName());
		assertEquals("http://app.portal.example/wj-app-info/help/index.html", help.getStringExtra("currUrl"));
		Intent privacy = opened(R.id.rl_about_privacy);
		assertEquals(WebAct.class.getName(), privacy.getComponent().getClassName());
		assertEquals(4, privacy.getIntExtra("web_type_name", 0));
	}

	@Test
	public void wechatOpensItsAppOnlyWhenInstalled() {
		assertNull(opened(R.id.rl_about_wechat));
		assertEquals("您手机上未安装微信客户端", ShadowToast.getTextOfLatestToast());

		// With the package at versionCode 400 and its launcher activity registered for MAIN and
		// LAUNCHER, the row starts that launcher component.
		install("com.tencent.mm", 400);
		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		packages.addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(launcher, main);
		Intent wechat = opened(R.id.rl_about_wechat);
		assertEquals("ChinaMobile_WLAN", wechat.getAction());
		assertEquals(launcher, wechat.getComponent());

		// Reinstalled at versionCode 300, the same row targets another activity of the package, so
		// the choice follows the installed version.
		install("com.tencent.mm", 300);
		assertEquals("com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", opened(R.id.rl_about_wechat).getComponent().getClassName());
	}

	@Test
	public void weiboOpensItsAppOrTheWebPageInABrowser() {
		assertNull(opened(R.id.rl_about_weibo));
		assertEquals("您手机上未安装浏览器", ShadowToast.getTextOfLatestToast());

		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addCategory(Intent.CATEGORY_BROWSABLE);
		web.addDataScheme("http");
		// Once some activity accepts VIEW of http URLs, the row opens the web address instead of
		// showing the toast.
		packages.addIntentFilterForActivity(browser, web);
		assertEquals(Uri.parse("http://weibo.com/u/1000000001"), opened(R.id.rl_about_weibo).getData());

		// With the app's own package installed, at versionCode 1 here, its custom-scheme URI
		// replaces the web address.
		install("com.sina.weibo", 1);
		assertEquals(Uri.parse("sinaweibo://userinfo/?uid=1000000001"), opened(R.id.rl_about_weibo).getData());
	}

	private void install(String name, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionCode = versionCode;
		packages.installPackage(info);
	}

	/**
	 * Answers the intent started by this click, or null if none. getNextStartedActivity consumes
	 * it, so each call sees only its own click's start.
	 */
	private Intent opened(int row) {
		about.findViewById(row).performClick();
		return Shadows.shadowOf(about).getNextStartedActivity();
	}
}
