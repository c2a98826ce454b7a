/*
 * Lets the user edit their nickname and post it as a profile update. onResume prefills the input
 * from userInfo, and the save button checks the length before calling submitNickName. That method
 * builds a UserProfileReq carrying the current district and gender plus the new nickname, then
 * queues a POST with the user's token through RequestManager. The submitting flag blocks repeated
 * saves while a request is pending.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.UserProfileReq;
import com.neusoft.iln.util.NetworkUtil;

public class FixNickNameAct extends BaseActivity implements OnClickListener {

	private ImageView backButton;
	private ImageView saveButton;
	EditText nickNameInput;

	String nickName;

	/**
	 * Set just before submitNickName runs, and cleared there only on its early exits (no userInfo,
	 * no network); once a request is queued it stays set unless something outside these methods
	 * clears it.
	 */
	boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fixnickname);
		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_button);
		saveButton = (ImageView) findViewById(R.id.save_button);
		nickNameInput = (EditText) findViewById(R.id.fixName_input);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		nickNameInput.addTextChangedListener(new NickNameLengthWatcher(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("FixNickNameAct");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("FixNickNameAct");
		AnalyticsAgent.onResume(this);
		// Runs on every resume, so text typed before leaving the screen is replaced by the stored
		// nickname when the user comes back.
		if (userInfo != null) {
			nickNameInput.setText(userInfo.getNickname());
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_button:
			AppActivityManager.getInstance().finishTopActivity();
			break;
		case R.id.save_button:
			nickName = nickNameInput.getText().toString();
			// Example: "ab" with no request pending submits; "a" shows the too-short toast; an
			// empty field shows the enter-a-name toast; "ab" while submitting matches no branch
			// and is silently ignored.
			if (!submitting && nickName != null && !nickName.equals("")
					&& nickName.length() >= 2) {
				submitting = true;
				submitNickName();

			} else if (nickName != null && !nickName.equals("")
					&& nickName.length() < 2) {
				showToast("昵称不能低于两个字符");
			} else if (nickName == null || nickName.equals("")) {
				showToast("请输入昵称");
			}
			break;
		default:
			break;
		}
	}

	private void submitNickName() {
		if (userInfo == null) {
			submitting = false;
			return;
		}
		UserProfileReq req = buildNickNameRequest();
		req.initUrl();
		if (NetworkUtil.isNetworkAvailable()) {
			ApiRequest request = new ApiRequest(Request.Method.POST, req.getUrl(),
					req.toJson(), new NickNameResponseListener(this),
					new NickNameErrorListener(this));
			// If adding the header throws, the stack trace is printed and the request is still
			// queued without the token.
			try {
				request.headers.put("token", userInfo.getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}

			RequestManager.getInstance().add(request);
			requestTag = request.getTag();
		} else {
			submitting = false;
			showToast("网络不给力！！");
		}
	}

	private UserProfileReq buildNickNameRequest() {
		UserProfileReq req = new UserProfileReq();
		req.setDistrict(userInfo.getDistrict());
		req.setGender(userInfo.getGender());
		req.setNickname(nickName);
		req.initUrl();
		return req;
	}
}
