/*
 * Connectivity broadcast receiver that reports one flag to its BaseActivity: true only when mobile
 * data is connected and Wi-Fi is not.
 */
package com.neusoft.iln.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

class NetworkReceiver extends BroadcastReceiver {
	final BaseActivity activity;
	
	NetworkReceiver(BaseActivity activity) {
		this.activity=activity;
	}
 
	@Override
	public void onReceive(Context context, Intent intent) {
		Boolean isAvailable = false;
		ConnectivityManager cm = null;
		NetworkInfo mobNetInfo = null;
		NetworkInfo wifiNetInfo = null;

		try {
			cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// If either network type has no NetworkInfo, the flag stays false.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
					|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null) {

			} else {
				mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				NetworkInfo.State mWifi = null;
				NetworkInfo.State mMobile = null;

				mWifi = wifiNetInfo.getState();
				mMobile = mobNetInfo.getState();

				// on mobile data, not on Wi-Fi
				if ((mWifi != null && mMobile != null)
						&& (NetworkInfo.State.CONNECTED != mWifi)
						&& (NetworkInfo.State.CONNECTED == mMobile)) {
					isAvailable = true;
				} else {
					isAvailable = false;
				}
			}
			// An exception in the steps above is logged under BaseActivity.TAG, and
			// onNetworkChanged is then not called.
			activity.onNetworkChanged(isAvailable);

		} catch (Exception e) {
			Log.e(BaseActivity.TAG, e.toString());
		}

	}
}
