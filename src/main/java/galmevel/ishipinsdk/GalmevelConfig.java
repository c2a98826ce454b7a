/*
 * Holds process-wide SDK settings in static fields: the intent keys used by the player screens,
 * the DLNA switch, a web page flag, a list of request URLs and the app key. initSDK must run
 * first. It records the DLNA choice, registers analytics and posts an app-start event, initializes
 * the controllers, and then reads the app key, throwing if none is found. getCMSQueryParam and
 * updateAppKey both throw until that key is set.
 */
package galmevel.ishipinsdk;

import android.content.Context;
import android.text.TextUtils;

import galmevel.base.util.AnalyticsUtil;
import galmevel.eventbus.dispacher.AnalyticsEventDispacher;
import galmevel.eventbus.receiver.AnalyticsEventReceiver;
import galmevel.sdkcontroller.CollectionController;
import galmevel.sdkcontroller.DLNAConroller;
import galmevel.sdkcontroller.DownloadController;
import galmevel.sdkcontroller.PlayHistoryController;
import galmevel.sdkcontroller.PlayerController;

import java.util.ArrayList;

public class GalmevelConfig {

	public static final String GALMEVEL_ACTION_CUSTOMPLAYER = "galmevel.intent.action.activity.player";
	public static final String TAG_CHANNEL = "channel";
	public static final String RESTARTPLAY = "restartplay";
	public static final String HISTORY2VOD = "history2vod";
	public static final String HALF_SCREEN_MODE = "halfscreenmode";

	private static boolean startDLNAService = false;

	private static boolean activeLoadWebPage = true;
	public static String galmevelAppKey;
	/**
	 * A raw list shared with callers. getRequestUrls returns the list itself and setRequestUrls
	 * appends to it, so repeated calls build up entries, duplicates included.
	 */
	private static ArrayList requestUrls = new ArrayList();

	public static String getCMSQueryParam() {
		if (TextUtils.isEmpty(galmevelAppKey)) {
			throw new IllegalStateException(
					"Please check if sdk is initialized correctly");
		}
		// For example, an app key of abc gives "?appkey=abc".
		return "?appkey=" + galmevelAppKey;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList getRequestUrls() {
		return requestUrls;
	}

	/**
	 * 初始化dopoolSDK
	 * 
	 * @param context
	 */
	public static void initSDK(Context context) {
		initSDK(context, false);
	}

	/**
	 * 初始化dopoolSDK
	 * 
	 * @param context
	 * @param startDLNAService
	 */
	public static void initSDK(Context context, boolean startDLNAService) {
		GalmevelConfig.startDLNAService = startDLNAService;
		AnalyticsEventReceiver.getInstance(context).register();
		AnalyticsEventDispacher.getInstance().postAppStartEvent(
				GalmevelConfig.class.getSimpleName());
		// initial controllers
		PlayHistoryController.init(context);

		DownloadController.init(context);

		PlayerController.init(context);

		DLNAConroller.init(context);

		CollectionController.init(context);

		// The key is read after the controllers are initialized, so a missing key throws only once
		// they are already running.
		galmevelAppKey = AnalyticsUtil.getAppKey(context);
		if (TextUtils.isEmpty(galmevelAppKey)) {
			throw new IllegalStateException(
					"Galmevel appkey not found. Please check sdk docs for more details");
		}

	}

	public static boolean isActiveLoadWebPage() {
		return activeLoadWebPage;
	}

	public static boolean isStartDLNAService() {
		return startDLNAService;
	}

	public static void setActiveLoadWebPage(boolean flag) {
		activeLoadWebPage = flag;
	}

	@SuppressWarnings("unchecked")
	public static void setRequestUrls(ArrayList list) {
		/*
		 * 这边采用addAll方法请用@SuppressWarnings注解屏蔽警告.
		 */
		requestUrls.addAll(list);
	}

	/**
	 * 更新appkey
	 * 
	 * @param appKey
	 */
	public static void updateAppKey(String appKey) {
		// Requires an earlier successful initSDK. The new key replaces the old one, and an
		// analytics event carries it.
		if (TextUtils.isEmpty(galmevelAppKey)) {
			throw new IllegalStateException(
					"Please check if sdk is initialized correctly");
		}

		if (TextUtils.isEmpty(appKey)) {
			throw new IllegalArgumentException("appkey cannot be null");
		}

		galmevelAppKey = appKey;
		AnalyticsEventDispacher.getInstance().postSetAppkeyEvent(appKey,
				GalmevelConfig.class.getSimpleName());
	}
}
