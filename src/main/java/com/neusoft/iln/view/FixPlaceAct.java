/*
 * Lets the user pick a region either from a single-choice list or from a network-only AMap
 * location fix, then either posts it as a profile update or hands it back to the calling screen.
 * The resultCode extra chooses the route: 50 submits through submitPlace and 10 returns through
 * returnResult, and both the list callback and the status row click follow that rule. updateStatus
 * drives the status row through four states and is the only place that sets located. Locating
 * starts in onCreate and is torn down in onPause.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.adapter.OnChoiceListener;
import com.neusoft.iln.common.adapter.SingleChoiceAdapter;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.UserProfileReq;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.StringUtil;

public class FixPlaceAct extends BaseActivity implements OnClickListener,
		AMapLocationListener, OnChoiceListener {

	private ListView placeList;
	private SingleChoiceAdapter placeAdapter;
	private ImageView backButton;
	private TextView statusText;
	private ImageView statusIcon;
	private RelativeLayout locationLayout;
	String placeCode;
	private String placeName;
	private String city;
	private LocationManagerProxy locationManager;

	boolean submitting = false;
	/**
	 * True only while the status row shows a successful fix in a listed city (state 0); every
	 * updateStatus call resets it to false first.
	 */
	private boolean located = false;
	/**
	 * Read from the launching intent, and also passed back as the result code by returnResult.
	 */
	private int resultCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fixplace);
		// Views must be bound before listeners are set and before startLocating(), whose
		// updateStatus(2) touches the status views.
		initViews();
		initListeners();
		startLocating();

	}

	private void startLocating() {
		locationManager = LocationManagerProxy.getInstance(this);
		// 只使用网络定位
		locationManager.setGpsEnable(false);
		locationManager.requestLocationData("lbs",
				-1, 15, this);
		updateStatus(2);
	}

	private void stopLocating() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		// Once this field is null, a later click on the status row skips the retry, because
		// onClick restarts locating only when the manager is non-null.
		locationManager = null;
	}

	private void initViews() {
		resultCode = getIntent().getIntExtra("resultCode", 0);
		placeList = (ListView) findViewById(R.id.fixplace_choice);
		placeAdapter = new SingleChoiceAdapter(this);
		placeList.setAdapter(placeAdapter);

		backButton = (ImageView) findViewById(R.id.back_button);
		statusIcon = (ImageView) findViewById(R.id.local_status_icon);
		statusText = (TextView) findViewById(R.id.local_status_text);
		locationLayout = (RelativeLayout) findViewById(R.id.local_status);
	}

	private void initListeners() {
		placeAdapter.setChoiceListener(this);
		backButton.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("FixPlaceAct");
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("FixPlaceAct");
		AnalyticsAgent.onPause(this);
		stopLocating();
	}

	@Override
	public void onChoiceSelected(String placeName, String cityCode, int id) {
		this.placeName = placeName;
		this.placeCode = cityCode;
		// A list choice overwrites any placeName and placeCode taken from the location, so
		// whichever source fired last is what gets used. An empty code, a resultCode other than 50
		// or 10, or a submit already pending under 50 all lead to the failure toast.
		if (!submitting && placeCode != null && !placeCode.equals("")
				&& resultCode == 50) {
			submitting = true;
			submitPlace();
		} else if (placeCode != null && !placeCode.equals("")
				&& resultCode == 10) {
			returnResult();
		} else {
			showToast("修改不成功,请重试");
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_button:
			AppActivityManager.getInstance().finishTopActivity();
			break;
		case R.id.local_status:
			// When located, the code prepared by updateStatus(0) is used; unlike the list path, no
			// toast is shown when neither branch applies.
			if (located) {
				if (!submitting && placeCode != null && !placeCode.equals("")
						&& resultCode == 50) {
					submitting = true;
					submitPlace();
				} else if (placeCode != null && !placeCode.equals("")
						&& resultCode == 10) {
					returnResult();
				}
			} else {
				// Retries by detaching this listener and calling startLocating, which gets a proxy
				// instance again and puts the row back into the locating state.
				if (locationManager != null && !located) {
					locationManager.removeUpdates(this);
					startLocating();
				}
			}
			break;
		default:
			break;
		}
	}

	private void submitPlace() {
		UserProfileReq req = buildPlaceRequest();
		req.initUrl();
		if (NetworkUtil.isNetworkAvailable()) {
			ApiRequest request = new ApiRequest(Request.Method.POST, req.getUrl(),
					req.toJson(), new DistrictResponseListener(this),
					new DistrictErrorListener(this));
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

	private UserProfileReq buildPlaceRequest() {
		UserProfileReq req = new UserProfileReq();
		req.setDistrict(placeCode);
		req.setGender(userInfo.getGender());
		req.setNickname(userInfo.getNickname());
		req.initUrl();
		return req;
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Re-enables the row before the outcome is known. States 0 and 1 leave it clickable, so a
		// failure can be retried by tapping, while state 3 disables it again.
		locationLayout.setClickable(true);
		locationLayout.setFocusable(true);
		if (amapLocation != null) {
			// A null location, a non-zero error code and an empty city all end in failure state 1.
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				city = amapLocation.getCity();
				if (city != null && !city.equals("")) {
					// The city counts as located only if it contains one of
					// StringUtil.cityNames. Otherwise state 3 applies.
					for (int i = 0; i < StringUtil.cityNames.length; i++) {
						if (city.contains(StringUtil.cityNames[i])) {
							updateStatus(0);
							return;
						}
					}
					updateStatus(3);
				} else {
					updateStatus(1);
				}
			} else {
				updateStatus(1);
			}
		} else {
			updateStatus(1);
		}
	}

	/**
	 * States: 0 is a fix in a listed city, 1 is failure, 2 is locating, and 3 is a fix outside the
	 * listed cities, which also shows a toast. In state 0 the display name comes from
	 * StringUtil.getCityNameByName and the code is looked up from that name, so the row shows the
	 * abbreviated label followed by that name.
	 */
	private void updateStatus(int stat) {
		located = false;
		switch (stat) {
		case 0:
			located = true;
			placeName = StringUtil.getCityNameByName(city);
			placeCode = StringUtil.getCityCodeByName(placeName);
			statusIcon.setImageResource(R.drawable.local_check);
			statusText.setTextColor(Color.BLACK);
			statusText.setText(getResources().getString(R.string.abbreviated)
					+ StringUtil.getCityNameByName(city));
			break;
		case 1:
			statusIcon.setImageResource(R.drawable.local_no);
			statusText.setText(getResources().getString(R.string.failed));
			statusText.setTextColor(Color.RED);
			break;
		case 2:
			locationLayout.setClickable(false);
			locationLayout.setFocusable(false);
			statusIcon.setImageResource(R.drawable.local_check);
			statusText.setText(getResources().getString(R.string.get_locating));
			statusText.setTextColor(getResources().getColor(R.color.minium));
			break;
		case 3:
			locationLayout.setClickable(false);
			locationLayout.setFocusable(false);
			statusIcon.setImageResource(R.drawable.local_check);
			statusText
					.setText(getResources().getString(R.string.locat_success));
			statusText.setTextColor(getResources().getColor(R.color.minium));
			showToast(getResources().getString(R.string.abroad_no_data));
			break;
		}
	}

	final void returnResult() {
		// Reuses the launching intent as the result data and adds the place and placeCode extras
		// to it.
		Intent intent = getIntent();
		intent.putExtra("place", placeName);
		intent.putExtra("placeCode", placeCode);
		setResult(resultCode, intent);
		AppActivityManager.getInstance().finishTopActivity();
	}
}
