/*
 * Base for the app's activities that hooks shared work to the lifecycle. Each instance is pushed
 * into AppActivityManager on create, a connectivity NetworkReceiver is registered on resume and
 * removed on pause, stored user and function settings are reloaded on every resume, and requests
 * under requestTag are cancelled on destroy. A TimeoutHandler armed in onStop while offline clears
 * sessionAlive, and onRestart then restarts through WelcomeAct. handleResponse and forceLogout
 * share the stored user, and a reply with error code 29001 sends the user to LoginAct.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.database.FunctionDao;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.NotifySettings;
import com.neusoft.iln.http.model.UserInfoRes;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.widget.AlertDialogBuilder;
import com.neusoft.iln.widget.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
	static String TAG = "BaseAct";
	public NetworkReceiver networkReceiver;
	public Object requestTag;
	public UserInfoRes userInfo;
	public boolean loggedIn = false;
	private NotifySettings settings;
	public ConfirmDialog progressDialog;
	private Toast toast; 
	/**
	 * Set false only by TimeoutHandler on message 0; onRestart reads it and always sets it back to
	 * true.
	 */
	boolean sessionAlive = true;
	private Handler timeoutHandler = new TimeoutHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerActivity();
	}
	
	public void registerActivity() {
		AppActivityManager.getInstance().push(this);
	}
	

	/**
	 * Empty and without a super call, so this callback finishes nothing.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks AppActivityManager to exit the app; returning false for every key leaves each
		// event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppActivityManager.getInstance().exitApp();
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestManager.getInstance().cancelAll(requestTag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterNetworkReceiver();
		dismissProgressDialog();
		cancelToast();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// False means the 1800000 ms offline timer fired while the activity was stopped, so the
		// app restarts through WelcomeAct; otherwise the pending message 0 is removed so it cannot
		// fire later.
		if (!sessionAlive) {
			sessionAlive = true;
			startActivity(new Intent(this, WelcomeAct.class));
		} else {
			sessionAlive = true;
			timeoutHandler.removeMessages(0);
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerNetworkReceiver();
		loadUserData();
	}

	/**
	 * The reference is kept after unregistering, so the next resume registers the same instance
	 * again through getNetworkReceiver.
	 */
	private void unregisterNetworkReceiver() {
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
	}

	private void registerNetworkReceiver() {
		networkReceiver = getNetworkReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop(); 
		dismissProgressDialog();
		// The timeout is armed only when the device has no network at stop time; onRestart removes
		// it if the user returns first.
		if (!DeviceUtil.isNetworkAvailable(this)) {
			// 设置超时半小时 
			timeoutHandler.sendEmptyMessageDelayed(0, 
					1800000L);
		}
	}
 	
	public void showProgressDialog() {
		progressDialog = (ConfirmDialog) new AlertDialogBuilder(this).create();
		View v = LayoutInflater.from(this).inflate(R.layout.dlg_progress, null);
		progressDialog.setView(v);
		TextView text = (TextView) v.findViewById(R.id.encoding_progress_text);
		text.setText("正在获取");
		progressDialog.setOnKeyListener(new DialogKeyListener3(this));
		progressDialog.show();
	}

	/**
	 * The reference is cleared only if the dialog was showing; a created but hidden dialog keeps
	 * it.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	public void onNetworkChanged(Boolean up) {

	}

	private NetworkReceiver getNetworkReceiver() {
		if (networkReceiver == null) {
			networkReceiver = new NetworkReceiver(this);
		}
		return networkReceiver;
	}

	/**
	 * loggedIn is true only for a stored user with a non-null, non-empty token, whose fields then
	 * go to App's setters as paired here. Any exception is printed, and fields keep whatever was
	 * assigned before it.
	 */
	public void loadUserData() {
		try {
			UserInfoDao userInfoDao = new UserInfoDao(this);
			userInfo = userInfoDao.getUserInfo();
			if (userInfo != null && userInfo.getToken() != null
					&& !userInfo.getToken().equals("")) {
				loggedIn = true;
				App.getInstance().setWifiName(userInfo.getUserId());
				App.getInstance().setUserName(userInfo.getToken());
				App.getInstance().setUserToken(userInfo.getIsLN());
				App.getInstance().setServerUrl(userInfo.getIsOrderAlnFreeFlow());
			} else {
				loggedIn = false;
			}
			FunctionDao functionDao = new FunctionDao(this);
			settings = functionDao.getFunction();
			if (settings != null) {
			    App.getInstance().setChannel(settings.getPushEnabled());
				App.getInstance().setSystemType(settings.getSoundEnabled());
				App.getInstance().setTerminalType(settings.getVibrateEnabled());
				App.getInstance().setLoginType(settings.getBannerEnabled());
			} 
		}  catch (Exception e) {
			e.printStackTrace();
			 
		}
	}

	/**
	 * One Toast is reused, so a new message replaces the current text instead of queuing another
	 * toast.
	 */
	public void showToast(String text) { 
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show(); 
	}
	
	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}  
	}
	
	/**
	 * Clears user state in memory, in App and in the database, finishes any of the listed screens
	 * still open and not finishing, and opens LoginAct. This activity finishes too only if
	 * closeDetail is true.
	 */
	public void forceLogout(boolean closeDetail) {
		loggedIn = false;
		userInfo = null;
		Toast.makeText(this, "授权已失效或帐号在其它地方被登录", Toast.LENGTH_SHORT).show();
		App.getInstance().setWifiName("");
		App.getInstance().setUserName("");
		UserInfoDao userInfoDao = new UserInfoDao(this);  
		userInfoDao.clearUserInfo();
		if (SettingAct.getCurrentActivity() != null) {
			if (!SettingAct.getCurrentActivity().isFinishing()) {
				SettingAct.getCurrentActivity().finish();
			}
		}
		if (AccountManagerAct.getInstance() != null) {
			if (!AccountManagerAct.getInstance().isFinishing()) {
				AccountManagerAct.getInstance().finish();
			}
		}
		if (ActivityAct.getCurrentActivity() != null) {
			if (!ActivityAct.getCurrentActivity().isFinishing()) {
				ActivityAct.getCurrentActivity().finish();
			}
		}
		if (ActivityWebAct.getCurrentActivity() != null) {
			if (!ActivityWebAct.getCurrentActivity().isFinishing()) {
				ActivityWebAct.getCurrentActivity().finish();
			}
		}
		startActivity(new Intent(this, LoginAct.class));  
		if (closeDetail) {
			finish();
		}
	}
	
	/**
	 * Returns false for a non-JSON reply or for error_code 29001, which also forces logout.
	 * Otherwise type 0, 1 or 2 writes value to nickname, district or gender, other types change no
	 * field, and the reply's eTag is saved with the user. userInfo must already be loaded.
	 */
	public boolean handleResponse(String response, String payload, int type, String value) {
		boolean success = true;
		JSONObject jo = null;
		try {
			jo = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		if (jo.optString("error_code") != null
				&& jo.optString("error_code").equals("29001")) {
			forceLogout(true);
			success = false;
		} else {
			switch (type) {
			case 0:
				userInfo.setNickname(value);
				break;
			case 1:
				userInfo.setDistrict(value);
				break;
			case 2:
				userInfo.setGender(value);
				break;
			}
			userInfo.setETag(jo.optString("eTag"));
			UserInfoDao userInfoDao = new UserInfoDao(this); 
			userInfoDao.insertUserInfo(userInfo);
		}
		return success;
	}
	
}
