/*
 * Shows details of one point of interest, passed in as the "poi_info" extra, and loads its detail
 * record from the server with a Volley GET. loadPoiInfo shows a progress dialog and queues a
 * request that carries PoiResponseListener and PoiErrorListener, both built around this activity.
 * onPoiInfoLoaded and onPoiInfoError post message 2017 with the parsed PoiDetail, or 2018, to
 * handler and dismiss the dialog. Message 100 is posted instead when there is no connection. The
 * map control hands the POI id back to the caller and closes.
 */
package com.neusoft.iln.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.PoiDetail;
import com.neusoft.iln.http.model.PoiDetailRequest;
import com.neusoft.iln.model.PoiIntro;
import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.NetworkUtil;

public class PoiAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private, unlike the controls below; this class only looks them up and never sets
	 * their content.
	 */
	TextView nameText;
	TextView titleText;
	TextView ratingText;
	TextView priceText;
	TextView distanceText;
	TextView phoneText;
	TextView introText;
	TextView hoursText;
	ImageView photoView;
	TextView homeLinkText;

	PoiIntro poi;
	/**
	 * Null until something assigns it; the home link passes whatever it holds at click time.
	 */
	String homeUrl;

	ScrollView scrollView;
	RelativeLayout refreshLayout;

	private ImageView backButton;

	private Context context;

	private ImageView mapButton;

	Handler handler = new PoiHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_act);
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		context = this;
		// A missing "poi_info" extra leaves poi null, and the request build in initData then
		// throws NullPointerException inside onCreate.
		poi = (PoiIntro) getIntent().getSerializableExtra("poi_info");

		nameText = (TextView) this.findViewById(R.id.poi_name);
		titleText = (TextView) this.findViewById(R.id.poi_title);
		ratingText = (TextView) this.findViewById(R.id.poi_rating);
		priceText = (TextView) this.findViewById(R.id.poi_price);
		distanceText = (TextView) this.findViewById(R.id.poi_distance);
		phoneText = (TextView) this.findViewById(R.id.poi_phone);
		hoursText = (TextView) this.findViewById(R.id.poi_buisness_hours);
		introText = (TextView) this.findViewById(R.id.poi_intro);
		photoView = (ImageView) this.findViewById(R.id.poi_photo);

		backButton = (ImageView) findViewById(R.id.back_to_main_view);
		mapButton = (ImageView) findViewById(R.id.poi_map);
		refreshLayout = (RelativeLayout) findViewById(R.id.refresh_btn_layout);
		scrollView = (ScrollView) findViewById(R.id.poi_scroll_view);
		homeLinkText = (TextView) findViewById(R.id.home_link_text);
	}

	private void initData() {
		loadPoiInfo();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		homeLinkText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.back_to_main_view:
			AppActivityManager.getInstance().finishTopActivity();
			break;
		case R.id.poi_map:
			AnalyticsAgent.onEvent(App.getInstance(), "near_poi_info_map");
			it = new Intent();
			it.putExtra("poi_id", poi.getId());
			// The caller receives result code 1 with the id under "poi_id" once this activity
			// finishes.
			PoiAct.this.setResult(1, it);
			AppActivityManager.getInstance().finishTopActivity();
			break;
		case R.id.refresh_btn_layout:
			// While isFastClick reports true, the tap is ignored, so quick repeated taps do not
			// queue duplicate requests.
			if (!HandlerUtil.isFastClick()) {
				AnalyticsAgent.onEvent(App.getInstance(), "near_poi_info_refresh");
				loadPoiInfo();
			}
			break;
		case R.id.home_link_text:
			AnalyticsAgent.onEvent(App.getInstance(), "near_poi_info_home");
			it = new Intent();
			it.setClassName("com.neusoft.iln", "com.neusoft.iln.view.WebAct");
			// WebAct receives type 2, the home address and the POI name as its title.
			it.putExtra("web_type_name", 2);
			it.putExtra("poi_home_url", homeUrl);
			it.putExtra("title", poi.getName());
			PoiAct.this.startActivity(it);
			break;
		default:
			break;
		}
	}

	private void loadPoiInfo() {
		PoiDetailRequest request = buildPoiRequest();
		if (NetworkUtil.isConnected()) {
			showProgressDialog();
			// Example: a base URL u and POI id 42 give u + "/42"; the id travels in the path, not
			// as a query parameter.
			ApiRequest apiRequest = new ApiRequest(Request.Method.GET, request.getUrl() + "/" + request.getPoiId(),
					new PoiResponseListener(this), new PoiErrorListener(this));
			RequestManager.getInstance().add(apiRequest);
			// Holds the tag of the most recent request only; each refresh overwrites it.
			requestTag = apiRequest.getTag();
		} else {
			HandlerUtil.sendMessage(handler, 100);
		}
	}

	private PoiDetailRequest buildPoiRequest() {
		PoiDetailRequest request = new PoiDetailRequest();
		request.setPoiId(poi.getId());
		request.initUrl();
		return request;
	}

	void onPoiInfoLoaded(String result) {
		PoiDetail poiDetail = new PoiDetail();
		poiDetail.parse(result);
		// A parse failure and a Volley error both post 2018, so the handler sees a single failure
		// code. The dialog is dismissed on every path.
		if (!poiDetail.failed) {
			HandlerUtil.sendMessageWithData(handler, 2017, poiDetail);
		} else {
			HandlerUtil.sendMessage(handler, 2018);
		}
		dismissProgressDialog();
	}

	void onPoiInfoError(VolleyError e) {
		HandlerUtil.sendMessage(handler, 2018);
		dismissProgressDialog();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("PoiInfo");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("PoiInfo");
		AnalyticsAgent.onResume(this);
	}
}
