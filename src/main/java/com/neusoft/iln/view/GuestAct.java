/*
 * Collects feedback text, a feedback type and, for users who are not logged in, an email or phone
 * contact, then posts it as an AdviseRequest. onCreate only sets the layout; on every resume,
 * onResume binds the views, shows or hides the contact row according to loggedIn, and attaches the
 * listeners. A submit click runs validateInput, disables the button and calls submitFeedback. The
 * outcome reaches GuestHandler as a message code sent from handleResult, from handleError or from
 * the offline branch.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.adapter.FeedbackTypeAdapter;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.AdviseRequest;
import com.neusoft.iln.http.model.PlainResponse;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.AlertDialogBuilder;
import com.neusoft.iln.widget.ConfirmDialog;
import com.neusoft.iln.widget.WUIGridView;

public class GuestAct extends BaseActivity implements OnClickListener {

	private EditText contentInput;
	private EditText contactInput;
	private WUIGridView typeGrid;
	private ImageView backButton;
	TextView submitButton;
	FeedbackTypeAdapter typeAdapter;
	/**
	 * Starts as "1", so a type is preset; validateInput rejects an empty string.
	 */
	String feedbackType = "1";

	/**
	 * Every outcome reaches this handler as a code sent through HandlerUtil.sendMessage: 100 from
	 * the offline branch, 2013 for a parsed success, and 2014 for a parsed failure or a request
	 * error.
	 */
	Handler handler = new GuestHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guest);
	}

	private void initData() {

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initViews() {
		RelativeLayout contactLayout = (RelativeLayout) findViewById(R.id.guest_contact_layout);
		contentInput = (EditText) findViewById(R.id.guest_content_input);
		contactInput = (EditText) findViewById(R.id.guest_contact_input);

		// Recomputed on each resume, so after logging in elsewhere and returning, the contact row
		// is hidden.
		if (loggedIn) {
			contactLayout.setVisibility(View.GONE);
		} else {
			contactLayout.setVisibility(View.VISIBLE);
		}

		submitButton = (TextView) findViewById(R.id.guest_submit_button);
		backButton = (ImageView) findViewById(R.id.back_button);

		typeAdapter = new FeedbackTypeAdapter(this);
		typeGrid = (WUIGridView) findViewById(R.id.guest_grid_type);
		typeGrid.setAdapter(typeAdapter);
		typeAdapter.setFeedbackListener(new PickerSelectListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			AppActivityManager.getInstance().finishTopActivity();
			break;
		case R.id.guest_submit_button:
			// The button is disabled before submitFeedback so it cannot be tapped again while the
			// submission is under way.
			if (!HandlerUtil.isFastClick() && validateInput()) {
				submitButton.setClickable(false);
				submitFeedback();
			}
			break;
		}
	}

	private Boolean validateInput() {
		String content = contentInput.getText().toString();
		String contact = contactInput.getText().toString();
		// The checks run in order and stop at the first failure: type, empty content, more than
		// 200 characters after trimming, then contact. Example: 201 non-space characters fail the
		// length check, and a logged-in user skips the contact check entirely because loggedIn
		// makes the last condition false.
		if (feedbackType.equals("")) {
			ToastUtil.showText(this, "请填写反馈类型！");
			return false;
		} else if (content.trim().length() == 0 || content == null
				|| content.trim().equals("")) {
			ToastUtil.showText(this, "请填写您要反馈的内容！");
			return false;
		} else if (content.trim().length() > 200) {
			ToastUtil.showText(this, "很抱歉，内容不能超过200个字！");
			return false;
		} else if (!StringUtil.isEmail(contact) && !StringUtil.isPhoneNumber(contact)
				&& !loggedIn) {
			ToastUtil.showText(this, "请您填写正确邮箱或手机号码！");
			return false;
		} else {
			return true;
		}
	}

	private AdviseRequest buildFeedbackRequest() {
		AdviseRequest request = new AdviseRequest();
		request.setContent(contentInput.getText().toString());
		// The contact text is sent as the phone field whatever it holds, including an email
		// address, or for logged-in users with the row hidden, whatever the field contains.
		request.setPhone(contactInput.getText().toString());
		request.setAppCode("01_" + DeviceUtil.getAppVersion(App.getInstance()));
		request.setType(feedbackType);
		request.setSysId(DeviceUtil.getDeviceId(App.getInstance()));
		if (loggedIn && userInfo != null) {
			request.setUserId(userInfo.getUserId());
		}
		request.initUrl();
		return request;
	}

	private void submitFeedback() {
		AdviseRequest req = buildFeedbackRequest();
		if (NetworkUtil.isNetworkAvailable()) {
			// The progress dialog is shown only on the online path; offline, only message 100 is
			// sent.
			showProgressDialog();
			ApiRequest request = new ApiRequest(Request.Method.POST, req.getUrl(),
					req.toJsonString(), new GuestResponseListener(this),
					new GuestErrorListener(this));
			RequestManager.getInstance().add(request);
			requestTag = request.getTag();
		} else {
			HandlerUtil.sendMessage(handler, 100);
		}
	}

	void handleResult(String rawString) {
		PlainResponse response = new PlainResponse();
		response.parse(rawString);
		if (response.failed) {
			HandlerUtil.sendMessage(handler, 2014);
		} else {
			HandlerUtil.sendMessage(handler, 2013);
		}
	}

	void handleError(VolleyError error) {
		// A request error posts the same code as a parsed failure, so the handler cannot tell the
		// two apart.
		HandlerUtil.sendMessage(handler, 2014);
	}

	@Override
	public void showProgressDialog() {
		// A new dialog is built on each call, and its key listener is given this activity.
		progressDialog = (ConfirmDialog) new AlertDialogBuilder(this).create();
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_progress, null);
		progressDialog.setView(dialogView);
		TextView tipView = (TextView) dialogView.findViewById(R.id.progress_tip);
		tipView.setText("正在提交");
		progressDialog.setOnKeyListener(new DialogKeyListener(this));
		progressDialog.show();
	}

	@Override
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the reference means the next showProgressDialog starts from a fresh dialog
			// and a repeated dismiss does nothing.
			progressDialog = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("Guest");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("Guest");
		AnalyticsAgent.onResume(this);
		initViews();
		initData();
		bindListeners();
	}

}
