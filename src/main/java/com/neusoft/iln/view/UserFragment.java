/*
 * Builds the user tab: a two-page pager holding AccountFragment and FlowFragment, tab icons, menu
 * rows that launch other activities, version checking with an update dialog, app sharing and a
 * one-time flow prompt. onCreateView must run first, because it looks up every view and builds the
 * pager. onResume reloads stored content and unlocks or locks swiping depending on login state.
 * Version checks go through requestVersion; the Volley listeners call handleVersionResponse or
 * onVersionRequestError, which post to UserMessageHandler so the badge and dialog change on the
 * handler's thread. A server response cached in preferences under new_version_info lets the badge
 * and dialog appear without a new request.
 */
package com.neusoft.iln.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.ResourceShareCustomizer;
import com.neusoft.iln.common.adapter.TabPagerAdapter;
import com.neusoft.iln.database.ContentDao;
import com.neusoft.iln.database.SaveStateDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.ContentData;
import com.neusoft.iln.http.model.VersionCheckReq;
import com.neusoft.iln.http.model.VersionCheckRes;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.HandlerUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.PrefUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.util.ToastUtil;
import com.neusoft.iln.widget.AlertDialogBuilder;
import com.neusoft.iln.widget.ConfirmDialog;
import com.neusoft.iln.widget.WrapContentHeightViewPager;

import java.util.ArrayList;

/**
 * 我的
 */
public class UserFragment extends BaseFragment implements View.OnClickListener,ViewTreeObserver.OnPreDrawListener {
	private final String tag = "UserFra";
	private RelativeLayout containerLayout;
	private LinearLayout checkVersionLayout;
	private LinearLayout guestbookLayout;

	private View rootView;

	private LinearLayout myVideoLayout;
	private LinearLayout orderLayout;
	private LinearLayout shareLayout;

	private TextView userInfoText;
	/**
	 * Package-private because UserMessageHandler shows or hides it.
	 */
	TextView updateBadge;

	private ImageView settingsIcon;

	/**
	 * Raw response text cached in preferences; it is parsed again wherever it is used.
	 */
	private String savedVersionInfo;
	/**
	 * Set only by initVersion from the cached response; it decides whether a version tap shows the
	 * dialog or sends a request.
	 */
	private Boolean hasNewVersion = false;

	private AlertDialogBuilder dialogFactory;
	private ConfirmDialog updateDialog;
	private String updateButtonText = "";
	private String confirmButtonText = "";
	private String dialogTitle = "";
	private TextView versionText;

	private ImageView firstTabIcon;
	private ImageView secondTabIcon;

	private TabPagerAdapter pagerAdapter;
	/**
	 * Package-private because UserMessageHandler locks swiping on message 101.
	 */
	WrapContentHeightViewPager viewPager;
	private ArrayList<BaseFragment> pages;
	private ArrayList<ContentData> userInfos;

	private AccountFragment infoPage;
	private FlowFragment flowPage;
	private Dialog flowDialog;
	private TextView flowText;
	private boolean flowDialogShown = false; //控制flowDialog只显示一次

	/**
	 * Updated by selectTab, and only while swiping is enabled.
	 */
	private int currentTab = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.frg_user, container, false);
		Logger.logDebug(tag, "显示UserFra");

		// getUpdateDialog creates the builder only when none exists yet.
		dialogFactory = getUpdateDialog();

		// Order matters: initViews looks up the views and reads savedVersionInfo, which
		// initVersion and bindListeners depend on; reversing them leads to NullPointerException.
		initViews();
		initVersion();// 版本信息初始化
		bindListeners();// 按钮监听
		initPager();

		return rootView;
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment.
	 */
	Handler handler = new UserMessageHandler(this);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		ToastUtil.showText(context,"触发了");
		if (isVisibleToUser) {
			Logger.logDebug(tag, "visible true");
		} else {
			Logger.logDebug(tag, "visible false");
		}
	}

	private void initPager() {
		viewPager = (WrapContentHeightViewPager) rootView.findViewById(R.id.user_viewpager);
		pages = new ArrayList<BaseFragment>();
		infoPage = new AccountFragment();
		flowPage = new FlowFragment();
		pages.add(infoPage);
		pages.add(flowPage);
		// The list order fixes the positions: page 0 is AccountFragment and page 1 is
		// FlowFragment, matching the tab icons and the setCurrentItem calls.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), viewPager, pages);
		pagerAdapter.setPageCallback(new UserPagerListener(this));
	}

	void selectTab(int position) {
		// While swiping is locked after the logged-out refresh, page changes leave the icons and
		// currentTab unchanged.
		if (viewPager.isScrollEnabled()) {
			switch (position) {
				// The visible icon always points at the other page: on page 0 the flow icon shows,
				// and tapping it moves to page 1.
				case 0:
					secondTabIcon.setVisibility(View.VISIBLE);
					firstTabIcon.setVisibility(View.INVISIBLE);
					break;
				case 1:
					secondTabIcon.setVisibility(View.INVISIBLE);
					firstTabIcon.setVisibility(View.VISIBLE);
					break;
			}
			currentTab = position;
		}
	 }

	/**
	 * 重置数据
	 */
	private void initViews() {

		updateButtonText = getResources().getString(R.string.btn_update_text);
		confirmButtonText = getResources().getString(R.string.btn_confirm_text);
		dialogTitle = getResources().getString(R.string.dialog_new_version_title);

		checkVersionLayout = (LinearLayout) rootView.findViewById(R.id.layout_user_version);
		guestbookLayout = (LinearLayout) rootView.findViewById(R.id.layout_user_advise);
		orderLayout = (LinearLayout) rootView.findViewById(R.id.layout_user_order);
		userInfoText = (TextView) rootView.findViewById(R.id.frag_user_detail_text);
		myVideoLayout = (LinearLayout) rootView.findViewById(R.id.layout_user_myvideo);
		shareLayout = (LinearLayout) rootView.findViewById(R.id.layout_user_share);

		updateBadge = (TextView) rootView.findViewById(R.id.tv_update_badge);
		versionText = (TextView) rootView.findViewById(R.id.tv_version);
		settingsIcon = (ImageView) rootView.findViewById(R.id.ic_user_settings);
		// Written by handleVersionResponse only when the server reports a newer version.
		savedVersionInfo = PrefUtil.getString2(App.getInstance(), "new_version_info");
		firstTabIcon = (ImageView) rootView.findViewById(R.id.frg_user_tab_passbook);
		secondTabIcon = (ImageView) rootView.findViewById(R.id.frg_user_tab_flow);
		containerLayout = (RelativeLayout) rootView.findViewById(R.id.frg_user_container);
	}

	private void initVersion() {
		versionText.setText(DeviceUtil.getVersionName(App.getInstance()));
		// A blank cache leaves the badge in its layout state and hasNewVersion false.
		if (!StringUtil.isBlank(savedVersionInfo)) {
			VersionCheckRes versionCheckRes = new VersionCheckRes();
			versionCheckRes.parse(savedVersionInfo);
			// A code that cannot be parsed counts as 0. For example, cached code 12 against
			// installed 11 shows the badge, and 11 against 11 hides it.
			if (StringUtil.parseIntOrZero(versionCheckRes.getVersionCode()) > DeviceUtil.getVersionCode(App.getInstance())) { // 表示服务器的比当前下载的高
				updateBadge.setVisibility(View.VISIBLE);// 图案显示
				this.hasNewVersion = true;
			} else {
				updateBadge.setVisibility(View.GONE);
				this.hasNewVersion = false;
			}
		}
	}

	private void bindListeners() {
		guestbookLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		myVideoLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		settingsIcon.setOnClickListener(this);
		firstTabIcon.setOnClickListener(this);
		secondTabIcon.setOnClickListener(this);
		// The pre-draw listener fires before every frame is drawn, so flowDialogShown is what
		// limits the prompt to one showing.
		containerLayout.getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
			case R.id.ic_user_settings:
				AnalyticsAgent.onEvent(App.getInstance(), "page_to_setup");
				Intent settingsIntent = new Intent();
				settingsIntent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.SettingAct");
				context.startActivity(settingsIntent);
				break;
			case R.id.frg_user_tab_passbook:
				viewPager.setCurrentItem(0, true);
				secondTabIcon.setVisibility(View.VISIBLE);
				firstTabIcon.setVisibility(View.INVISIBLE);
				break;
			case R.id.frg_user_tab_flow:
				viewPager.setCurrentItem(1, true);
				secondTabIcon.setVisibility(View.INVISIBLE);
				firstTabIcon.setVisibility(View.VISIBLE);
				break;
			case R.id.layout_user_advise:
				AnalyticsAgent.onEvent(App.getInstance(), "page_to_guestbook");
				Intent guestbookIntent = new Intent();
				guestbookIntent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.GuestAct");
				context.startActivity(guestbookIntent);
				break;
			case R.id.layout_user_version:
				// Taps for which HandlerUtil.isFastClick returns true are ignored.
				if (!HandlerUtil.isFastClick()) {
					AnalyticsAgent.onEvent(App.getInstance(), "user_check_version");
					// With a cached newer version the dialog is built from the stored response and
					// no request is sent.
					if (hasNewVersion) {
						VersionCheckRes versionRes = new VersionCheckRes();
						versionRes.parse(savedVersionInfo);
						showUpdateDialog(versionRes);
					} else {
						requestVersion();// 访问服务器版本
					}
				}
				break;
			case R.id.layout_user_order:
				AnalyticsAgent.onEvent(App.getInstance(), "page_to_order");
				Intent orderIntent = new Intent();
				orderIntent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.WebAct");
				orderIntent.putExtra("web_type_name", 1);
				context.startActivity(orderIntent);
				break;
			case R.id.layout_user_myvideo:
				// Logged-out users are sent to LoginAct instead of MyVideoAct.
				if(loggedIn){
					AnalyticsAgent.onEvent(App.getInstance(), " page_to_my_video");
					Intent myVideoIntent = new Intent();
					myVideoIntent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.MyVideoAct");
					context.startActivity(myVideoIntent);
				} else {
					AnalyticsAgent.onEvent(App.getInstance(), "user_go_login_page");
					Intent loginIntent = new Intent();
					loginIntent.setClassName("com.neusoft.iln", "com.neusoft.iln.view.LoginAct");
					context.startActivity(loginIntent);
				}

				break;
			case R.id.layout_user_share:
				// ShareSDK is initialised on every share tap and stopped in onStop.
				ShareSDK.initSDK(context);
				OnekeyShare oks = new OnekeyShare();
				oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_notification));
				oks.setTitle(getString(R.string.app_share_title));
				oks.setText(getString(R.string.app_share_content) + "http://app.example/wj-app-info/download.html");
				ResourceShareCustomizer customizer = new ResourceShareCustomizer();
				customizer.setUrl("http://app.example/wj-app-info/download.html" +"");
				oks.setShareContentCustomizeCallback(customizer);
				oks.show(context);
				oks.setCallback(new ShareCallback(this));
				break;
			// This is the text inside the flow prompt, whose listener is set to this fragment in
			// showFlowDialog, so this case fires only while flowDialog exists.
			case R.id.tv_tab_user_flow:
				flowDialog.dismiss();
				viewPager.setCurrentItem(1,true);
				secondTabIcon.setVisibility(View.INVISIBLE);
				firstTabIcon.setVisibility(View.VISIBLE);
				//放入数据库status为0,下次不显示
				fluxInfo.setSecondaryFlag("0");
				// onPreDraw prompts only while the secondary flag is "1"; the changed fluxInfo is
				// saved through SaveStateDao.
				new SaveStateDao(getActivity()).insertSaveState(fluxInfo);
				break;
		}
	}

	void showUpdateDialog(VersionCheckRes versionRes) {
		final String updateUrl = versionRes.getUri();

		// Kept in updateDialog so onPause can close it.
		this.updateDialog = (ConfirmDialog) dialogFactory.create();

		Logger.logDebug(tag, "dialog create");
		if (!updateDialog.isShowing()) {
			Logger.logDebug(tag, "dialog show");
			updateDialog.setTitle(Html.fromHtml(StringUtil.wrapFont(dialogTitle)));
			// The change description goes through replaceSemicolons and is rendered as HTML.
			updateDialog.setMessage(Html.fromHtml(StringUtil.replaceSemicolons(versionRes.getChangeDesc())));
			// The positive button only dismisses; the neutral button opens the download through
			// UpdateClickListener2 using the response's URI.
			updateDialog.setButton(AlertDialog.BUTTON_POSITIVE, confirmButtonText, new DismissClickListener2(this));
			updateDialog.setButton(AlertDialog.BUTTON_NEUTRAL, updateButtonText, new UpdateClickListener2(this, updateUrl));
			updateDialog.show();
		}
	}

	private AlertDialogBuilder getUpdateDialog() {
		if (dialogFactory == null) {
			dialogFactory = new AlertDialogBuilder(context);
		}
		return dialogFactory;
	}

	@Override
	public void onStart() {
		Logger.logDebug(tag, "onStart");

		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("User");
		// Stored contents are read again on every resume, so the text follows changes made
		// elsewhere.
		userInfos = new ContentDao(getActivity()).getContents();
		refreshUserInfo();
	}

	private void refreshUserInfo(){
		try {
			// The logged-in path also needs isLN "1"; a null userInfo or any other value takes the
			// logged-out path.
			if (loggedIn&&userInfo!=null&&"1".equals(userInfo.getIsLN())) {
				//已登录
				viewPager.setScanScroll(true);
				// Keeps the two icons opposite; if the first icon is GONE, neither icon changes.
				if (firstTabIcon.getVisibility()== View.VISIBLE) {
					secondTabIcon.setVisibility(View.INVISIBLE);
				} else if (firstTabIcon.getVisibility()== View.INVISIBLE) {
					secondTabIcon.setVisibility(View.VISIBLE);
				}
			} else {
				//未登录
				viewPager.setCurrentItem(0);
				firstTabIcon.setVisibility(View.INVISIBLE);
				secondTabIcon.setVisibility(View.INVISIBLE);
				handler.sendEmptyMessageDelayed(101,500);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		if (userInfos != null && userInfos.size() > 0) {
			for (int i = 0; i < userInfos.size(); i++) {
				ContentData contentData = userInfos.get(i);
				// Integer.valueOf sits outside the try, so a non-numeric id throws to the caller.
				// If several entries match id 50000001 the last one wins; if none match, the text
				// stays unchanged.
				if (Integer.valueOf(contentData.getId()) == 50000001) {
					if (contentData.getContent() != null) {
						userInfoText.setText(contentData.getContent());
					} else {
						userInfoText.setText("");
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("User");
		// An open update dialog is closed on pause; only another version tap or response shows it
		// again.
		if(updateDialog!=null&&updateDialog.isShowing()){
			updateDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		Logger.logDebug(tag, "onStop");
		super.onStop();
		// Pairs with the initSDK call in the share case.
		ShareSDK.stopSDK(context);
	}

	@Override
	public void onDestroy() {
		Logger.logDebug(tag, "onDestroy");
		super.onDestroy();
	}

	private void requestVersion() {
		VersionCheckReq versionReq = buildVersionRequest();
		if (NetworkUtil.isNetworkAvailable()) {
			// The path is url/platform/currentVersion/verType; installed code 11 puts "11" in the
			// third segment.
			ApiRequest versionRequest = new ApiRequest(Method.GET, (versionReq.getUrl() + "/" + versionReq.getPlatform() + "/" + versionReq.getCurrentVersion() + "/" + versionReq.getVerType()),
					new VersionResponseListener(this), new VersionErrorListener(this));
			RequestManager.getInstance().add(versionRequest);
			requestTag = versionRequest.getTag();
		} else {
			// Offline, message 100 shows the network error toast and nothing is requested.
			HandlerUtil.sendMessage(handler, 100);
		}
	}

	final void handleVersionResponse(String response) {
		VersionCheckRes versionRes = new VersionCheckRes();
		versionRes.parse(response);
		// A failed parse, or a code not above the installed one (server 11 against installed 11),
		// posts 4001, which hides the badge and shows a toast.
		if (versionRes.failed || StringUtil.parseIntOrZero(versionRes.getVersionCode()) <= DeviceUtil.getVersionCode(App.getInstance())) {
			HandlerUtil.sendMessage(handler, 4001);
			return;
		}
		// Both the raw response and its code are cached before posting, so the next initVersion
		// shows the badge without a request.
		PrefUtil.putString2(context, "new_version_info", response);
		PrefUtil.putInt2(context, "new_version_code", StringUtil.parseIntOrZero(versionRes.getVersionCode()));
		// The parsed object travels as msg.obj, and the dialog is shown on the handler's thread.
		HandlerUtil.sendMessageWithData(handler, 2021, versionRes);
	}

	void onVersionRequestError(VolleyError error) {
		// Every Volley failure, whatever its kind, becomes message 2022.
		HandlerUtil.sendMessage(handler, 2022);
	}

	private VersionCheckReq buildVersionRequest() {
		VersionCheckReq versionReq = new VersionCheckReq();
		versionReq.setCurrentVersion(String.valueOf(DeviceUtil.getVersionCode(App.getInstance())));
		versionReq.initUrl();
		return versionReq;
	}

	private void showFlowDialog() {
		// A new dialog is built each time unless one is already on screen.
		if (flowDialog==null||!flowDialog.isShowing()) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			flowDialog = new AlertDialog.Builder(context).create();
			// The window content is replaced after show(), because AlertDialog installs its own
			// content when first shown.
			flowDialog.show();

			int[] loc = {0, 0};
			secondTabIcon.getLocationOnScreen(loc);

			flowDialog.getWindow().setGravity(Gravity.RIGHT|Gravity.TOP);
			WindowManager.LayoutParams attributes = flowDialog.getWindow().getAttributes();
			// With gravity RIGHT, x is the gap from the right edge: 30 dp.
			attributes.x = DeviceUtil.dpToPx(context, 30);
			// y is measured from the top: half the container height minus three quarters of (icon
			// height − 20 dp). For example, 800, 100 and 60 px give 400 − 30 = 370.
			attributes.y = containerLayout.getMeasuredHeight()/2 - (secondTabIcon.getMeasuredHeight()-DeviceUtil.dpToPx(context,20))*3/4;
			attributes.width = DeviceUtil.dpToPx(context, 120);
			// Height keeps a fixed ratio to width; a 360 px width gives 419 px.
			attributes.height = (int) (1.1650944f*attributes.width);
			flowDialog.getWindow().setAttributes(attributes);

			// Not cancelable, so back presses and outside taps are ignored; tapping flowText is
			// the way out.
			flowDialog.setCancelable(false);

			RelativeLayout dialogView = (RelativeLayout) layoutInflater.inflate(R.layout.tab_detail_layout,null);
			flowText = (TextView)dialogView.findViewById(R.id.tv_tab_user_flow);
			flowText.setOnClickListener(this);

			flowDialog.getWindow().setContentView(dialogView);
		}

	}

	@Override
	public boolean onPreDraw() {
		// Requires login, no earlier prompt, a fluxInfo whose secondary flag is "1", isLN "1", and
		// MainAct's selected tab index 2. It assumes userInfo is non-null and context is a
		// MainAct.
		if (loggedIn&&!flowDialogShown&&fluxInfo!=null&&"1".equals(fluxInfo.getSecondaryFlag())&&"1".equals(userInfo.getIsLN())&&((MainAct)context).tabManager.getSelectedIndex()==2) {
			flowDialogShown = true;
			showFlowDialog();
		}
		// Returning true lets the frame continue drawing.
		return true;
	}
}
