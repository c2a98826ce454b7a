/*
 * Shows four notification switches backed by a NotifySettings record that onCreate loads from
 * FunctionDao. showSettings copies the stored flags onto the switches. Every switch change updates
 * one flag and writes the whole record back through insertFunction, so storage is updated on each
 * toggle with no separate save step.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.database.FunctionDao;
import com.neusoft.iln.http.model.NotifySettings;
import com.neusoft.iln.widget.OnSlipChangeListener;
import com.neusoft.iln.widget.SlipButton;

public class FunctionSetAct extends BaseActivity implements OnClickListener,
		OnSlipChangeListener {
	private SlipButton switchB;
	private SlipButton switchA;
	private SlipButton switchC;
	private SlipButton switchD;

	private ImageView backButton;

	/**
	 * Holds the flags as strings, "1" for on and "0" for off; this one instance is both read by
	 * showSettings and changed by onSlipChanged.
	 */
	private NotifySettings settings2;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_function_set);
		initViews();
		try {
			settings2 = new FunctionDao(this).getFunction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		showSettings();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back_button);

		switchB = (SlipButton) findViewById(R.id.function_switch_b);
		switchA = (SlipButton) findViewById(R.id.function_switch_a);
		switchC = (SlipButton) findViewById(R.id.function_switch_c);
		switchD = (SlipButton) findViewById(R.id.function_switch_d);
		switchB.setOnSlipChangeListener(this);
		switchA.setOnSlipChangeListener(this);
		switchC.setOnSlipChangeListener(this);
		switchD.setOnSlipChangeListener(this);

		backButton.setOnClickListener(this);

	}

	/**
	 * Mapping: switchA is push, switchB sound, switchC vibrate and switchD banner. Any stored
	 * value other than "1", such as "0", shows the switch as off.
	 */
	private void showSettings() {
		if (settings2.getVibrateEnabled().equals("1")) {
			switchC.setCheck(true);
		} else {
			switchC.setCheck(false);
		}
		if (settings2.getPushEnabled().equals("1")) {
			switchA.setCheck(true);
		} else {
			switchA.setCheck(false);
		}
		if (settings2.getSoundEnabled().equals("1")) {
			switchB.setCheck(true);
		} else {
			switchB.setCheck(false);
		}
		if (settings2.getBannerEnabled().equals("1")) {
			switchD.setCheck(true);
		} else {
			switchD.setCheck(false);
		}

	}

	@Override
	public void onSlipChanged(View view, boolean state) {
		// Example: sliding switchB on sets soundEnabled to "1" and leaves the other three flags as
		// they were loaded.
		switch (view.getId()) {
		case R.id.function_switch_c:
			if (state) {
				settings2.setVibrateEnabled("1");
			} else {
				settings2.setVibrateEnabled("0");
			}
			break;
		case R.id.function_switch_b:
			if (state) {
				settings2.setSoundEnabled("1");
			} else {
				settings2.setSoundEnabled("0");
			}
			break;
		case R.id.function_switch_a:
			if (state) {
				settings2.setPushEnabled("1");
			} else {
				settings2.setPushEnabled("0");
			}
			break;
		case R.id.function_switch_d:
			if (state) {
				settings2.setBannerEnabled("1");
			} else {
				settings2.setBannerEnabled("0");
			}
			break;
		}
		// Runs after every branch, and also for a view id that matches no case, in which case it
		// writes the unchanged record.
		new FunctionDao(this).insertFunction(settings2);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_button:
			AppActivityManager.getInstance().finishTopActivity();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("FunctionSetAct");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("FunctionSetAct");
		AnalyticsAgent.onResume(this);
	}

}
