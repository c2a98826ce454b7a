/*
 * Checks MainService's startup sync: the version check, ads, contents and banners it stores, each
 * list's ETag, and how each server error code clears one store. sync starts the service with
 * Screens.server and Screens.phone and waits until all four results have landed in the database
 * and preferences.
 */
package com.neusoft.iln;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import com.neusoft.iln.database.ContentDao;
import com.neusoft.iln.database.ScreenAdDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.VersionCheckRes;
import com.neusoft.iln.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppRunner.class)
public class MainServiceTest {

	private final App app = App.getInstance();

	@Test
	public void checkUpdatesStoresTheVersionAdsContentsAndBannersWithTheirETags() {
		sync();
		// The server set up by Screens.server offers version code 2.
		assertEquals(2, PrefUtil.getInt2(app, "new_version_code"));
		assertEquals("订购爱辽宁流量包，视频随心看", new ContentDao(app).getContents().get(0).getContent());
		assertEquals("AD0001", new ScreenAdDao(app).getAds().get(0).getAdId());
		// each list's ETag in its own column
		String bannerEtag = new UserInfoDao(app).getUserInfo().getExtra3();
		String contentEtag = new UserInfoDao(app).getUserInfo().getExtra4();
		assertFalse(bannerEtag.isEmpty());
		assertFalse(contentEtag.isEmpty());
		assertNotEquals(bannerEtag, contentEtag);
	}

	@Test
	public void whatTheServerAnswersDecidesWhatIsKept() {
		sync();
		// a second run sends the stored ETags and up_time: all unchanged (20002), all kept
		new ContentDao(app).getContents();
		MainService again = sync();
		// Waits half a second more, so that late writes from the second sync finish before the
		// counts are read.
		long settled = System.currentTimeMillis() + 500;
		Screens.runUntil(() -> System.currentTimeMillis() > settled, 2000);
		assertEquals(2, new ScreenAdDao(app).getAds().size());
		assertEquals(2, new ContentDao(app).getContents().size());
		assertEquals(1, banners());

		// Error code 20001 empties the stored ads.
		again.handleSyncResult("{\"error_code\":\"20001\"}");
		assertEquals(0, new ScreenAdDao(app).getAds().size());
		// Error code 24000 on the user data call empties the banner table.
		again.saveUserData("{\"error_code\":\"24000\"}");
		assertEquals(0, banners());
		// A version answer with code 1 leaves has_user_new at 0.
		again.handleAppVersion("{\"error_code\":\"00000\",\"version_code\":\"1\"}");
		assertEquals(0, PrefUtil.getInt2(app, "has_user_new"));
	}

	@Test
	public void aNewVersionFoundBeforeAnyScreenHasBoundIsStillKept() {
		Screens.server();
		Screens.phone();
		// No callback is set here, yet the found version must still set has_user_new to 1.
		Robolectric.buildService(MainService.class).create();
		Screens.runUntil(() -> PrefUtil.getInt2(app, "new_version_code") == 2
				&& new ContentDao(app).getContents().size() == 2, 8000);
		assertEquals(1, PrefUtil.getInt2(app, "has_user_new"));
	}

	/** Starts the service (as MainAct's binding does) and waits for its four answers. */
	private MainService sync() {
		Screens.server();
		Screens.phone();
		final List<VersionCheckRes> offered = new ArrayList<VersionCheckRes>();
		ServiceController<MainService> controller = Robolectric.buildService(MainService.class);
		MainService service = controller.get();
		// The callback is set before create, because create starts the sync that calls it.
		service.setCallback(new ResultCallback() {
			@Override
			public void onResult(VersionCheckRes version) {
				offered.add(version);
			}
		});
		controller.create();
		// All four answers have landed once there are one version offer, two ads, two contents,
		// one banner and a stored content ETag.
		Screens.runUntil(() -> offered.size() == 1 && new ScreenAdDao(app).getAds().size() == 2
				&& new ContentDao(app).getContents().size() == 2 && banners() == 1
				&& new UserInfoDao(app).getUserInfo().getExtra4() != null, 8000);
		return service;
	}

	private int banners() {
		// Counts banner rows directly, since the test reads no banner DAO.
		Cursor count = UserInfoDao.getHelper(app).getReadableDatabase().rawQuery("select count(*) from banner", null);
		count.moveToFirst();
		int n = count.getInt(0);
		count.close();
		return n;
	}
}
