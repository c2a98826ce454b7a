/*
 * Posts and cancels status-bar notifications through one lazily created instance. init must be
 * called with a Context before any notify or cancel call, because it fills the static
 * NotificationManager every other method uses; until then those calls throw inside their try
 * blocks and are dropped. Each notify method builds an Intent and wraps it in a PendingIntent
 * whose request code is also the notification id. It then hands both to showNotification, so a
 * later notification of the same kind replaces the earlier one.
 */
package com.neusoft.iln.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.neusoft.iln.App;
import com.neusoft.iln.R;

/**
 * 通知管理类
 */
public class NotificationHelper {
	/**
	 * Static, so it is shared by every caller and holds whatever the last init set.
	 */
	private static NotificationManager notificationManager;
	private static NotificationHelper instance;
	private static Notification notification;
	private static String soundUri = "file:///android_asset/sound.mp3";
	private static long[] vibratePattern = {0, 100, 200, 300};

	public void init(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}


	public static NotificationHelper getInstance() {
		// Created on the first call, with no locking.
		if (instance == null) instance = new NotificationHelper();
		return instance;
	}

	public void cancel(int id) {
		try {
			// Any exception, including a null manager before init, goes to Logger.logError, which
			// does nothing.
			notificationManager.cancel(id);
		} catch (Exception e) {
			Logger.logError("NotificationUtils", e.toString());
		}
	}

	public void cancelAll() {
		try {
			notificationManager.cancelAll();
		} catch (Exception e) {
			Logger.logError("NotificationUtils", e.toString());
		}
	}


	public void notifyDownload(String title, String bigContentTitle, String msgBody, Context context, String path) {
		Intent openintent = new Intent();
		// The URI is path joined with "/" and the DeviceUtil.getCityName result;
		// FLAG_ACTIVITY_NEW_TASK lets the viewing activity start from a non-activity context.
		openintent.setData(Uri.parse(path + "/" + DeviceUtil.getCityName(App.getInstance())));
		openintent.setAction(Intent.ACTION_VIEW);
		openintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10003, openintent, PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(title, bigContentTitle, msgBody, context, pendingIntent, 10003, true);
	}

	public void notifyActivity(String title, String bigContentTitle, String msgBody, Context context, String activityName) {
		// 通知跳转Activity
		Intent intent = new Intent();
		// Targets an activity by class name inside this app's package, under id 10002.
		intent.setClassName("com.neusoft.iln", activityName);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10002, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(title, bigContentTitle, msgBody, context, pendingIntent, 10002, true);
	}

	public void notifyWebActivity(String title, String bigContentTitle, String msgBody, Context context, String activityName) {
		// 通知跳转Activity
		Intent intent = new Intent();
		// notifyWebActivity and notifyWebUrl both use 10004, so either replaces the other's
		// notification, and FLAG_UPDATE_CURRENT swaps in the latest extras.
		intent.setClassName("com.neusoft.iln", activityName);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10004, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(title, bigContentTitle, msgBody, context, pendingIntent, 10004, true);
	}
	
	
	
	public void notifyWebUrl(String title, String bigContentTitle, String msgBody, Context context, String activityName, String webUrl){
		Intent intent = new Intent();
		intent.setClassName("com.neusoft.iln", activityName);
		// The opened activity receives the URL under "noti_url" and the integer 5 under
		// "web_type_name".
		intent.putExtra("noti_url", webUrl);
		intent.putExtra("web_type_name", 5);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10004, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(title, bigContentTitle, msgBody, context, pendingIntent, 10004, true);
		
	}

	public void notifyWebPage(String title, String bigContentTitle, String msgBody, Context context, String activityName,Boolean isVoice) {
		Intent intent = new Intent();
		intent.setClassName("com.neusoft.iln", activityName);
		intent.putExtra("web_type_name", 5);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Only notifyWebPage and notifyActivityFlag pass the caller's isVoice; the other notify
		// methods pass true.
		showNotification(title, bigContentTitle, msgBody, context, pendingIntent, 10001, isVoice);
	}
	
	

	public void notifyActivityFlag(String title, String bigContentTitle, String msgBody, Context context, String activityName, Boolean isVoice) {
		// 通知跳转Activity
		Intent intent = new Intent();
		intent.setClassName("com.neusoft.iln", activityName);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 10005, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(title, bigContentTitle, msgBody, context, pendingIntent, 10005, isVoice);
	}


	/**
	 * 显示通知
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(String title, String bigContentTitle, String msgBody, Context context, PendingIntent pendingIntent, int type, Boolean isVoice) {
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle(bigContentTitle).bigText(msgBody);
		try {
			// SDK 16 and up finishes with build, and 14 and 15 with getNotification; below 14
			// nothing is shown. Priority 2 is the highest level, and DEFAULT_ALL turns on the
			// default sound, vibration and lights.
			if (Build.VERSION.SDK_INT >= 16) {
				notification = new NotificationCompat.Builder(context)
						.setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.icon_app))
						.setSmallIcon(R.drawable.noti_small_icon).setTicker(title)
						.setPriority(2).setContentTitle(title).setContentText(msgBody)
						.setStyle(bigStyle).setContentIntent(pendingIntent).setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_ALL).build();
				if(isVoice){
				}
				// flags is set to exactly FLAG_AUTO_CANCEL, so tapping the notification dismisses
				// it; the result is also kept in the static notification field.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(type, notification);
			} else if (Build.VERSION.SDK_INT >= 14) {
				notification = new NotificationCompat.Builder(context)
						.setLargeIcon(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.icon_app))
						.setSmallIcon(R.drawable.noti_small_icon).setTicker(title)
						.setPriority(2).setContentTitle(title).setContentText(msgBody)
						.setStyle(bigStyle).setContentIntent(pendingIntent).setAutoCancel(true)
						.setDefaults(Notification.DEFAULT_ALL).getNotification();
				if(isVoice){
				}
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(type, notification);
			}
		} catch (Exception e) {
			Logger.logError("NotificationUtils", e.toString());
		}
	}
}
