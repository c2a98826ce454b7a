/*
 * Background Android service that, on creation, loads the stored ad list and user-info record and
 * then queues four requests on the shared RequestManager: an app version check, a device
 * statistics upload, and GETs for the content and banner lists, each sent only while NetworkUtil
 * reports a connection. Responses arrive later in the inner listener classes, which pass the raw
 * string to a handler that parses it and rewrites PrefUtil values or the DAO tables. The two
 * fields loaded in onCreate feed the requests: the user-info record supplies the If-None-Match
 * ETags and stores the new ones, and the first stored ad supplies the uploaded upTime. A client
 * bound through SignallBinder can register a ResultCallback to hear about a newer app version.
 */
package com.neusoft.iln;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.neusoft.iln.database.BannerDao;
import com.neusoft.iln.database.ContentDao;
import com.neusoft.iln.database.ScreenAdDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.AdListRes;
import com.neusoft.iln.http.model.AdRes;
import com.neusoft.iln.http.model.BannerData;
import com.neusoft.iln.http.model.BannerListResponse;
import com.neusoft.iln.http.model.BannerRequest;
import com.neusoft.iln.http.model.ContentData;
import com.neusoft.iln.http.model.ContentListResponse;
import com.neusoft.iln.http.model.DeviceStatReq;
import com.neusoft.iln.http.model.DiscoveryRequest;
import com.neusoft.iln.http.model.UserInfoRes;
import com.neusoft.iln.http.model.VersionCheckReq;
import com.neusoft.iln.http.model.VersionCheckRes;
import com.neusoft.iln.util.CodeUtil;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.PrefUtil;
import com.neusoft.iln.util.StringUtil;

import java.util.ArrayList;

/**
 * 
 * The major service for checking upgrades, data updates.
 * 
 * 
 */
public class MainService extends Service {

	/**
	 * Ads read in onCreate; only the first entry's resource type is used, as the upTime of the
	 * statistics upload. Stays null if loading threw.
	 */
	private ArrayList<AdRes> cachedApps;

	/**
	 * User-info record read in onCreate. Its extra3 and extra4 hold the ETags for the banner and
	 * content requests and are updated in place when new lists arrive; while it is null the
	 * requests send "0" and new ETags are not kept.
	 */
	private UserInfoRes versionInfo;

	/**
	 * Null until setCallback is called, in which case handleAppVersion stores its results without
	 * notifying anyone.
	 */
	private ResultCallback callback;

	private class MainResponseListener implements Listener<String> {

		@Override
		public void onResponse(String response) {
			handleAppVersion(response);
		}
	};

	private class MainErrorListener implements ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {

			onRequestError(error);
		}
	}

	/**
	 * Any error on the banner request clears all stored banners instead of keeping the previous
	 * list.
	 */
	private class MainErrorIgnoreListener implements ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {

			new BannerDao(MainService.this).clearBanners();
		}

	}

	/**
	 * Any error on the content request clears all stored contents.
	 */
	private class MainErrorIgnoreListenerB implements ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {

			new ContentDao(MainService.this).clearContents();
		}

	}

	/**
	 * Upload errors leave the stored ads untouched.
	 */
	private class MainErrorIgnoreListenerC implements ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// do nothing
		}

	}

	/**
	 * Delivers banner-list responses to saveUserData.
	 */
	private class MainDataListener implements Listener<String> {

		@Override
		public void onResponse(String response) {
			saveUserData(response);
		}
	};

	/**
	 * Delivers content-list responses to saveServerData.
	 */
	private class MainStatusListener implements Listener<String> {

		@Override
		public void onResponse(String response) {
			saveServerData(response);
		}
	};

	/**
	 * Delivers statistics-upload responses to handleSyncResult.
	 */
	private class MainNonEmptyListener implements Listener<String> {

		@Override
		public void onResponse(String response) {
			handleSyncResult(response);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// A database failure leaves the fields null instead of aborting creation; the null checks
		// in the request builders then fall back to defaults.
		try {
			cachedApps = new ScreenAdDao(this).getAds();
			versionInfo = new UserInfoDao(this).getUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the fields are loaded because the request builders read them.
		checkUpdates();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new SignallBinder(this);
	}

	/**
	 * Replaces any earlier callback; passing null stops version notifications.
	 */
	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Used for checking the updates of application and system.
	 * */
	public void checkUpdates() {
		// Each call only enqueues a request and returns, so results come back through the
		// listeners in no order fixed here.
		checkAppVersion();
		uploadInfo();
		checkSystemUpdates();
	}

	/**
	 * Check the version of the application available on the server. The actual
	 * process is performed in response handling.
	 * */
	private void checkAppVersion() {
		VersionCheckReq versionReq = buildAppVersionParams();
		if (NetworkUtil.isConnected()) {
			// Path is base URL/platform/current version/verType; with installed version code 12 it
			// contains "/12/" before the verType.
			ApiRequest request = new ApiRequest(Request.Method.GET, versionReq.getUrl()
					+ "/" + versionReq.getPlatform() + "/"
					+ versionReq.getCurrentVersion() + "/"
					+ versionReq.getVerType(), 4000,
					new MainResponseListener(), new MainErrorListener());

			RequestManager.getInstance().add(request);
		}
	}

	/**
	 * Process those data in the result of the application version check. If an
	 * update is available, it is stored and the callback is notified.
	 * */
	void handleAppVersion(String appVersion) {
		VersionCheckRes versionRes = new VersionCheckRes();
		versionRes.parse(appVersion);
		// An update counts only when parsing did not fail and the server code, parsed with a zero
		// fallback, exceeds the installed code; an unparsable code becomes 0 and is never newer.
		if (!versionRes.failed
				&& StringUtil.parseIntOrZero(versionRes.getVersionCode()) > DeviceUtil
						.getVersionCode(App.getInstance())) {

			// The "version_no_warn" flag is reset only for a code above the one stored last.
			// Example: stored 15, server 16, installed 14 resets it and stores 16; a second
			// response with 16 leaves it alone.
			if (StringUtil.parseIntOrZero(versionRes.getVersionCode()) > PrefUtil.getInt2(
					App.getInstance(), "new_version_code")) {
				PrefUtil.putBoolean2(App.getInstance(), "version_no_warn",
						false);

			}
			// The raw response string is stored unparsed.
			PrefUtil.putString2(App.getInstance(), "new_version_info",
					appVersion);
			PrefUtil.putInt2(App.getInstance(), "new_version_code",
					StringUtil.parseIntOrZero(versionRes.getVersionCode()));

			if (StringUtil.parseIntOrZero(versionRes.getVersionCode()) > PrefUtil.getInt2(App
					.getInstance(), "lgnore_version_code")) {
				// "has_user_new" becomes 1 only above the code stored under "lgnore_version_code";
				// otherwise it keeps its previous value.
				PrefUtil.putInt2(App.getInstance(), "has_user_new", 1);
			}

			if (callback != null) {
				callback.onResult(versionRes);
			}

		} else {

			// Also reached on a failed parse and when the server code is equal to or below the
			// installed one.
			PrefUtil.putInt2(App.getInstance(), "has_user_new", 0);

		}

	}

	void onRequestError(VolleyError error) {

	}

	/**
	 * Build the parameter used for version check request.
	 * */
	private VersionCheckReq buildAppVersionParams() {
		VersionCheckReq versionReq = new VersionCheckReq();
		// Only the current version code is set here, before initUrl builds the base URL.
		versionReq.setCurrentVersion(String.valueOf(DeviceUtil
				.getVersionCode(App.getInstance())));
		versionReq.initUrl();
		return versionReq;
	}

	/**
	 * Check the updates for system data. The actual process is performed in
	 * response handling.
	 * */
	private void checkSystemUpdates() {
		checkToken();
		checkDeviceToken();
	}

	/**
	 * Requests the banner data from the server, sending the stored ETag.
	 * */
	private void checkDeviceToken() {
		BannerRequest bannerReq = new BannerRequest();
		// The MAC address is the path parameter, with an all-zero fallback when none is available.
		if (App.getInstance().getMacAddress() != null) {
			bannerReq.setBannerType(App.getInstance().getMacAddress());
		} else {
			bannerReq.setBannerType("00000000000000000");
		}
		bannerReq.initUrl();
		if (NetworkUtil.isConnected()) {
			ApiRequest request = new ApiRequest(Request.Method.GET, bannerReq.getUrl()
					+ "/" + bannerReq.getBannerType(), new MainDataListener(),
					new MainErrorIgnoreListener());
			// The header is always sent, carrying "0" unless extra3 holds a non-empty ETag.
			String etag = "0";
			if (versionInfo != null && versionInfo.getExtra3() != null
					&& !versionInfo.getExtra3().equals("")) {
				etag = versionInfo.getExtra3();
			}

			request.headers.put("If-None-Match", etag);
			RequestManager.getInstance().add(request);
		}
	}

	/**
	 * Build the parameters of the discovery request.
	 * */
	private DiscoveryRequest buildTokenParams() {
		DiscoveryRequest discoveryReq = new DiscoveryRequest();
		// Same MAC-or-zeros fallback as the banner request.
		if (App.getInstance().getMacAddress() != null) {
			discoveryReq.setCategory(App.getInstance().getMacAddress());
		} else {
			discoveryReq.setCategory("00000000000000000");
		}
		discoveryReq.initUrl();
		return discoveryReq;
	}

	/**
	 * Sends the discovery request, using the stored ETag.
	 */
	private void checkToken() {
		DiscoveryRequest discoveryReq = buildTokenParams();
		if (NetworkUtil.isConnected()) {
			ApiRequest request = new ApiRequest(Request.Method.GET,
					discoveryReq.getUrl() + "/" + discoveryReq.getCategory(),
					new MainStatusListener(), new MainErrorIgnoreListenerB());
			// Uses extra4, the ETag saved by saveServerData.
			String etag = "0";
			if (versionInfo != null && versionInfo.getExtra4() != null
					&& !versionInfo.getExtra4().equals("")) {
				etag = versionInfo.getExtra4();
			}
			request.headers.put("If-None-Match", etag);
			RequestManager.getInstance().add(request);
		}
	}

	/**
	 * Updates the banners for user.
	 * 
	 * @param serverData
	 *            the server response JSON.
	 */
	final void saveUserData(String serverData) {
		BannerListResponse bannerRes = new BannerListResponse();
		bannerRes.parse(serverData);
		try {
			// Any present list, even an empty one, replaces all stored banners, so an empty list
			// leaves none.
			if (bannerRes != null && bannerRes.getBannerList() != null) {
				UserInfoDao dao = new UserInfoDao(MainService.this);
				// Without a stored record the ETag is not kept, but the banners are still
				// rewritten.
				if (versionInfo != null) {
					versionInfo.setExtra3(bannerRes.getETag());
					dao.insertUserInfo(versionInfo);
				}
				BannerDao bannerDao = new BannerDao(MainService.this);
				// Clears first, then inserts each banner with its list index so the stored order
				// follows the server's.
				bannerDao.clearBanners();
				for (int i = 0; i < bannerRes.getBannerList().size(); i++) {
					bannerDao.insertBanner((BannerData) bannerRes.getBannerList().get(i), i);
				}
			} else if (bannerRes != null && bannerRes.getErrorCode() != null
					&& bannerRes.getErrorCode().equals("24000")) {

				BannerDao dao = new BannerDao(MainService.this);
				dao.clearBanners();
			}
		} catch (Exception e) {
			// DAO failures are only logged; the parse above sits outside the try.
			e.printStackTrace();
		}

	}

	/**
	 * Saves the content list in the local data store.
	 * 
	 * @param serverData
	 *            the server response JSON.
	 */
	final void saveServerData(String serverData) {
		ContentListResponse contentListRes = new ContentListResponse();
		contentListRes.parse(serverData);
		// Unlike saveUserData, there is no error-code branch and no try, so a response without a
		// list leaves the contents unchanged.
		if (contentListRes != null && contentListRes.getContentList() != null) {
			UserInfoDao dao = new UserInfoDao(MainService.this);
			if (versionInfo != null) {
				versionInfo.setExtra4(contentListRes.getETag());
				dao.insertUserInfo(versionInfo);
			}
			ContentDao contentDao = new ContentDao(MainService.this);
			// Same clear-then-insert-by-index scheme as the banners.
			contentDao.clearContents();
			for (int i = 0; i < contentListRes.getContentList().size(); i++) {
				contentDao.insertContent((ContentData) contentListRes.getContentList().get(i),
						i);
			}
		}

	}

	/**
	 * Build the statistical data.
	 * */
	private DeviceStatReq buildUploadParams() {
		DeviceStatReq uploadReq = new DeviceStatReq();
		// Channel, point and OS type are the same fixed values on every upload.
		uploadReq.setChannel("C0001");
		uploadReq.setPoint("S0001");
		uploadReq.setOsType("01");

		// Defaults to the current time, replaced by the first cached ad's resource type when that
		// is present.
		String upTime = CodeUtil.getCurrentTime();
		if (cachedApps != null && cachedApps.size() > 0
				&& cachedApps.get(0) != null
				&& cachedApps.get(0).getResourceType() != null) {
			upTime = cachedApps.get(0).getResourceType();
		}
		uploadReq.setUpTime(upTime);
		// A null or empty last SSID is sent as "01".
		if (App.getInstance().getLastSsid() != null
				&& !App.getInstance().getLastSsid().equals("")) {
			uploadReq.setSsid(App.getInstance().getLastSsid());
		} else {
			uploadReq.setSsid("01");
		}
		// MAC comes from DeviceUtil here, with the same all-zero fallback as the other requests.
		if (DeviceUtil.getMacAddress(App.getInstance()) != null) {
			uploadReq.setMacAddress(DeviceUtil.getMacAddress(App.getInstance()));
		} else {
			uploadReq.setMacAddress("00000000000000000");
		}
		// Width and height joined by a space, e.g. 1080 and 1920 give "1080 1920".
		uploadReq.setDpi(App.getInstance().getScreenWidth() + " "
				+ App.getInstance().getScreenHeight());
		uploadReq.initUrl();
		return uploadReq;
	}

	/**
	 * Upload the information to the server.
	 */
	private void uploadInfo() {
		DeviceStatReq uploadReq = buildUploadParams();
		if (NetworkUtil.isConnected()) {
			// POSTs the request serialized by toJson as the body.
			ApiRequest request = new ApiRequest(Request.Method.POST, uploadReq.getUrl(),
					uploadReq.toJson(), new MainNonEmptyListener(),
					new MainErrorIgnoreListenerC());
			RequestManager.getInstance().add(request);

		}
	}

	/**
	 * Handle the response of the upload request. Stored ads are cleared on
	 * error code 20001 and replaced when new resources arrive.
	 */
	final void handleSyncResult(String serverData) {
		AdListRes deviceRes = new AdListRes();
		deviceRes.parse(serverData);
		// Code 20001 clears the stored ads and 20002 leaves them as they are; only a response with
		// neither code and a non-empty resource list replaces them.
		if (deviceRes.getErrorCode() != null
				&& deviceRes.getErrorCode().equals("20001")) {
			// Clear all the previous resources.
			new ScreenAdDao(MainService.this).clearAds();
		} else if (deviceRes.getErrorCode() != null
				&& deviceRes.getErrorCode().equals("20002")) {
		} else if (deviceRes != null && deviceRes.getResources() != null
				&& deviceRes.getResources().size() > 0) {
			// Clears, then inserts one row per resource index, handing the DAO the whole response
			// together with the index.
			new ScreenAdDao(MainService.this).clearAds();
			ScreenAdDao dao = new ScreenAdDao(MainService.this);
			for (int i = 0; i < deviceRes.getResources().size(); i++) {
				dao.insertAd(deviceRes, i);
			}
		}

	}
}
