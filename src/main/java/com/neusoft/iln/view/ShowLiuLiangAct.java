/*
 * Shows the signed-in user's profile next to a LiuLiangFragment of flow data, or a login prompt
 * when not signed in. onCreate adds the fragment once; each onResume checks loggedIn and, when
 * signed in, sends a GET through RequestManager with a token header and fills the profile views.
 * Replies and failures go to LiuLiangResponseListener and LiuLiangErrorListener, both created with
 * this activity. Offline, the fragment is told to show its load failure.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.util.ImageUtil;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.widget.CircleImageView;

public class ShowLiuLiangAct extends BaseActivity implements OnClickListener {
	private TextView loginPrompt;
	private ImageView backButton;
	private CircleImageView avatarImage;
	private TextView nameText;
	private TextView phoneText;
	private TextView loginText;
	private Button orderButton;
	/**
	 * Package-private; requestFlowInfo calls showLoadFailed on it when offline, so it must be
	 * added before the first onResume.
	 */
	LiuLiangFragment flowFragment;
	private FrameLayout fragmentContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_mobile);
		initViews();
		bindListeners();

		// Runs after initViews so fragment_container exists when the transaction executes.
		addFlowFragment();
	}

	// 资源初始化
	private void initViews() {
		orderButton = (Button) findViewById(R.id.order_btn);
		backButton = (ImageView) findViewById(R.id.liuliang_back_btn);
		avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
		nameText = (TextView) findViewById(R.id.liuliang_name_text);
		phoneText = (TextView) findViewById(R.id.liuliang_phone_text);
		loginText = (TextView) findViewById(R.id.login_text);
		loginPrompt = (TextView) findViewById(R.id.not_login_remind_text);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

	}

	// 点击事件
	private void bindListeners() {
		// 返回事件
		backButton.setOnClickListener(this);
		loginText.setOnClickListener(this);
		orderButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.liuliang_back_btn:
			AppActivityManager.getInstance().finishTopActivity();
			break;

		case R.id.login_text:
			// 页面跳转
			AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");

			Intent toLoginAct = new Intent();
			toLoginAct.setClassName("com.neusoft.iln", "com.neusoft.iln.view.LoginAct");
			startActivity(toLoginAct);

			break;
		case R.id.order_btn:
			AnalyticsAgent.onEvent(App.getInstance(), "page_to_order");

			Intent toLiuLiangOrder = new Intent();
			toLiuLiangOrder.setClassName("com.neusoft.iln", "com.neusoft.iln.view.WebAct");
			// WebAct receives "web_type_name" set to 1.
			toLiuLiangOrder.putExtra("web_type_name", 1);
			startActivity(toLiuLiangOrder);
			break;

		default:
			break;
		}
	}

	// 添加流量fragment
	private void addFlowFragment() {
		flowFragment = new LiuLiangFragment();
		// commitAllowingStateLoss does not throw if state was already saved, at the cost of
		// possibly losing the transaction when the activity is restored.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, flowFragment).commitAllowingStateLoss();
	}

	/**
	 * userInfo is inherited; the portrait is decoded with ImageUtil and the login link is hidden
	 * once the profile is shown.
	 */
	private void showUserInfo() {
		// 显示用户信息
		avatarImage.setImageBitmap(ImageUtil.decodeBitmap(userInfo.getPortrait()));
		nameText.setText(userInfo.getNickname());
		phoneText.setText(userInfo.getPhone());

		loginText.setVisibility(View.GONE);

	}

	// 当页面重新获取焦点时
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("ShowLiuLiangAct");
		AnalyticsAgent.onResume(this);

		// Checked on every resume, so returning from LoginAct shows the profile and triggers a new
		// request.
		if (loggedIn) {
			requestFlowInfo();
			showUserInfo();
			loginPrompt.setVisibility(View.INVISIBLE);
			fragmentContainer.setVisibility(View.VISIBLE);
		} else {
			loginPrompt.setVisibility(View.VISIBLE);
			fragmentContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("ShowLiuLiangAct");
		AnalyticsAgent.onPause(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ----------------------------------- 网 络 请 求
	// -----------------------------------

	private void requestFlowInfo() {
		if (NetworkUtil.isConnected()) {

			// 网络访问，请求流量信息
			ApiRequest flowInfoReq = new ApiRequest(Request.Method.GET, "http://203.0.113.30:8101/wj-flw/flow/info", new LiuLiangResponseListener(this), new LiuLiangErrorListener(this));
			// The token header carries the user name held by App.
			flowInfoReq.headers.put("token", App.getInstance().getUserName());
			RequestManager.getInstance().add(flowInfoReq);

		} else {
			flowFragment.showLoadFailed();
		}

	}

}
