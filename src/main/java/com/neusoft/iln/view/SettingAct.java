/*
 * Settings screen whose rows open login or message notifications (depending on loggedIn),
 * frequent-function settings, a help web page and an about page. It shows the cache size, clears
 * it on tap, and asks for confirmation before logout. The confirm dialog's buttons are handled by
 * SettingDismissListener and SettingRetryListener, and exitApp logs an event, stops the push
 * service and finishes every activity. A static field exposes the latest instance through
 * getCurrentActivity.
 */
package com.neusoft.iln.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.igexin.sdk.PushManager;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.util.CacheUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.widget.AlertDialogBuilder;
import com.neusoft.iln.widget.ConfirmDialog;

public class SettingAct extends BaseActivity implements OnClickListener {
	// 缓存显示
	private TextView cacheSizeText;
	private Button logoutButton;
	private RelativeLayout loginLayout;
	private RelativeLayout functionLayout;
	private RelativeLayout cacheLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout aboutLayout;

	/**
	 * Assigned in every onCreate and not reset anywhere in this class, so it refers to the most
	 * recently created instance.
	 */
	private static Activity currentActivity;
	private ImageView backButton;

	private AlertDialogBuilder dialogBuilder;
	private ConfirmDialog confirmDialog;

	private final String TAG2 = "SettingAct";

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The field is still null here, so getDialogBuilder creates one builder per activity
		// instance.
		dialogBuilder = getDialogBuilder();
		currentActivity = this;
		initViews();
	}

	private void initViews() {

		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		functionLayout = (RelativeLayout) findViewById(R.id.freq_used_layoout);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		cacheLayout = (RelativeLayout) findViewById(R.id.clean_cache_layout);

		logoutButton = (Button) findViewById(R.id.set_logout_btn);
		backButton = (ImageView) findViewById(R.id.back_btn);

		cacheSizeText = (TextView) findViewById(R.id.cache_size_text);

		// If the size lookup throws, the trace is printed and the text keeps its layout default.
		try {
			cacheSizeText.setText(CacheUtil.getCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		loginLayout.setOnClickListener(this);
		functionLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);

		logoutButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_layout:
			// loggedIn is inherited state; this row does nothing but show a toast while offline.
			if(NetworkUtil.isConnected()){
			// 根据是否登陆进入不同界面
			if (loggedIn) {
				AnalyticsAgent.onEvent(App.getInstance(), "user_go_messagenotify_page");
				startActivity(new Intent(this, MessageNotifyAct.class));
			} else {
				AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");

				Intent toLoginAct = new Intent();
				// 页面跳转
				toLoginAct.setClassName("com.neusoft.iln", "com.neusoft.iln.view.LoginAct");
				startActivity(toLoginAct);
		
			}
			}else{
				showToast("请连接网络！！！");
			}
			break;
		case R.id.freq_used_layoout:
			AnalyticsAgent.onEvent(App.getInstance(), "user_go_function_page");
			startActivity(new Intent(this, FunctionSetAct.class));
			break;
		case R.id.help_layout:
			AnalyticsAgent.onEvent(App.getInstance(), "net_to_help");

			// WebAct takes its title and page address from the "title" and "currUrl" extras.
			Intent intent = new Intent(this, WebAct.class);
			intent.putExtra("title", getResources().getString(R.string.net_help_menu));
			intent.putExtra("currUrl", "http://www.service-site.example/wj-app-info/help/index.html");
			startActivity(intent);
			break;
		case R.id.about_layout:
			AnalyticsAgent.onEvent(App.getInstance(), "page_to_aboutus");
			startActivity(new Intent(this, AboutAct.class));
			break;
		case R.id.clean_cache_layout:
			// The label is set to "0KB" only when clearCache reports success; the size is not
			// measured again.
			if (CacheUtil.clearCache(this)) {
				cacheSizeText.setText("0KB");
			}

			break;
		case R.id.set_logout_btn:
			showLogoutDialog();
			break;
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	// 退出
	final void exitApp() {

		// The logout event is sent first, then push is stopped, then all activities are finished.
		AnalyticsAgent.onEvent(App.getInstance(), "app_logout");

		
		PushManager.getInstance().stopService(this);

		AppActivityManager.getInstance().finishAll();


	}

	// 显示对话框
	private void showLogoutDialog() {
		// The cast relies on AlertDialogBuilder.create returning a ConfirmDialog; otherwise a
		// ClassCastException is thrown.
		confirmDialog = (ConfirmDialog) dialogBuilder.create();
		Logger.logDebug(TAG2, "dialog create");

		// 若显示则跳过
		if (!confirmDialog.isShowing()) {
			Logger.logDebug(TAG2, "dialog show");

			confirmDialog.setTitle(Html.fromHtml(StringUtil.wrapFont("退出掌上通")));
			confirmDialog.setMessage(Html.fromHtml("是否退出掌上通"));

			// 对话框添加取消按钮
			confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", new SettingDismissListener(this));
			// 对话框添加确定按钮
			confirmDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "确定", new SettingRetryListener(this));

			confirmDialog.show();
		}
	}

	/**
	 * Creates the builder lazily and returns the same one on later calls.
	 */
	private AlertDialogBuilder getDialogBuilder() {
		if (dialogBuilder == null) {
			dialogBuilder = new AlertDialogBuilder(this);
		}

		return dialogBuilder;
	}

	// 页面返回
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("SettingAct");
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		AnalyticsAgent.onPageEnd("SettingAct");
		AnalyticsAgent.onPause(this);
	}

}
