/*
 * Account tab fragment that shows the user's avatar and nickname and sends taps to the login or
 * account manager screens. What it shows depends on loggedIn and userInfo, which this class reads
 * but does not declare. The view is redrawn on every resume, so changes made on the screens it
 * opens appear on return. Each tap that navigates logs an analytics event, then starts the target
 * activity by explicit class name through context.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.util.ImageUtil;
import com.neusoft.iln.widget.CircleImageView;

public class AccountFragment extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private TextView nameView;
	private CircleImageView avatarView;
	private TextView loginHintView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the XML root are not applied here.
		rootView = inflater.inflate(R.layout.account_frag, null);
		// The views must be looked up first, since bindListeners attaches listeners to these
		// fields.
		initViews();
		bindListeners();
		return rootView;
	}

	private void initViews() {
		avatarView = (CircleImageView) rootView.findViewById(R.id.avatar);
		nameView = (TextView) rootView.findViewById(R.id.nickname);
		loginHintView = (TextView) rootView.findViewById(R.id.loginHint);
	}

	private void bindListeners() {
		nameView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		loginHintView.setOnClickListener(this);
	}

	/**
	 * A null or empty portrait shows the default avatar; otherwise ImageUtil decodes the portrait
	 * string into a bitmap. Any exception, such as one from a null userInfo while logged in, is
	 * printed and may leave the views partly updated.
	 */
	private void refreshAccountView() {
		try {
			if (loggedIn) {
				if (userInfo.getPortrait() == null || userInfo.getPortrait().equals(""))
					avatarView.setImageResource(R.drawable.avatar_default);
				else
				avatarView.setImageBitmap(ImageUtil.decodeBitmap(userInfo.getPortrait()));
				// Turning off clicks on the nickname after login leaves only the avatar and hint
				// responding to taps.
				nameView.setClickable(false);
				nameView.setText(userInfo.getNickname());
			} else {
				avatarView.setImageResource(R.drawable.avatar_default);
				nameView.setText(getResources().getString(R.string.un_login));
				nameView.setClickable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshAccountView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The login hint leads where the avatar does.
		switch (v.getId()) {
		case R.id.avatar:
		case R.id.loginHint:
			if (loggedIn) {
				AnalyticsAgent.onEvent(App.getInstance(),"user_go_accountmanager_page");
				Intent intent = new Intent();
				intent.setClassName("com.neusoft.iln",
						"com.neusoft.iln.view.AccountManagerAct");
				context.startActivity(intent);
			} else {
				AnalyticsAgent.onEvent(App.getInstance(),"user_go_login_page");
				Intent intent = new Intent();
				intent.setClassName("com.neusoft.iln",
						"com.neusoft.iln.view.LoginAct");
				context.startActivity(intent);
			}
			break;
		// The nickname is made clickable only in the logged-out branch of refreshAccountView, so
		// it goes straight to login.
		case R.id.nickname:
			AnalyticsAgent.onEvent(App.getInstance(),"user_go_login_page");
			Intent intent = new Intent();
			intent.setClassName("com.neusoft.iln",
					"com.neusoft.iln.view.LoginAct");
			context.startActivity(intent);
			break;
		}
	}
}
