/*
 * Video tab fragment that hosts the IShiPin player fragment inside a pull-to-refresh frame.
 * Creating the view configures the SDK with its request URLs and inflates the layout and a
 * sub-layout placed in the refreshable frame. It then wires the My Video button and adds the
 * player fragment as a child, registering this class for language, URL and play-button callbacks.
 * A play tap either starts CustomPlayerActivity directly or first shows a mobile-data warning
 * whose listener calls launchPlayer. VideoRefreshListener reaches shiPinFragment and refreshLayout
 * by package access to refresh the player's web content.
 */
package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.dialog.ThreeButtonDialog;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.widget.pulltorefresh.PullToRefreshFrameLayout;

import galmevel.base.NewChannel;
import galmevel.ishipinsdk.GalmevelConfig;
import galmevel.ishipinsdk.fragments.IShiPinFragment;
import galmevel.ishipinsdk.fragments.PlayButtonClickListener;
import galmevel.ishipinsdk.fragments.ProcessUrlInterface;
import galmevel.ishipinsdk.fragments.SwitchLanguageListener;

import java.util.ArrayList;

public class VideoFragment extends BaseFragment implements
		PlayButtonClickListener, ProcessUrlInterface, SwitchLanguageListener {
	private View rootView;
	private FragmentManager fragmentManager;
	/**
	 * Package-visible so VideoRefreshListener can call webRefresh; it is null until onCreateView
	 * has run.
	 */
	IShiPinFragment shiPinFragment;
	private FrameLayout contentLayout;
	/**
	 * Package-visible so VideoRefreshListener can end the refresh indicator.
	 */
	PullToRefreshFrameLayout refreshLayout;
	private ImageView myVideoButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The SDK must be configured before initViews creates the player fragment.
		initGalmevelSdk();
		rootView = inflater.inflate(R.layout.video_frag, null);
		LinearLayout scrollView = (LinearLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.video_frame_sub, null);
		refreshLayout = (PullToRefreshFrameLayout) rootView
				.findViewById(R.id.pullToRefreshFrameLayout);
		refreshLayout.setOnRefreshListener(new VideoRefreshListener(this));
		// The sub-layout goes into the refreshable frame here and is later handed to setViewGroup.
		contentLayout = refreshLayout.getRefreshableView();
		contentLayout.addView(scrollView);
		initData();
		initViews();
		refreshLayout.setViewGroup(scrollView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd under the same "VideoFra" name, so each visit is recorded as a
		// page start and end.
		AnalyticsAgent.onPageStart("VideoFra");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("VideoFra");
	}

	private void initData() {

	}

	private void initViews() {
		myVideoButton = (ImageView) rootView.findViewById(R.id.myVideo);
		myVideoButton.setOnClickListener(new MyVideoClickListener(this));
		addPlayerFragment();
	}

	/**
	 * Runs on every onCreateView, so the SDK is configured again each time and gets the three URLs
	 * in this order.
	 */
	private void initGalmevelSdk() {
		GalmevelConfig.initSDK(getActivity());
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://ishipin-sdk-web.galmevel.com");
		urls.add("http://172.31.0.2");
		urls.add("http://192.168.2.2");
		GalmevelConfig.setRequestUrls(urls);
	}

	private void addPlayerFragment() {
		shiPinFragment = new IShiPinFragment();
		shiPinFragment.registerLanguageListener(this);
		shiPinFragment.registerUrlProcessor(this);
		shiPinFragment.registPlayButtonClickListener(this);
		Bundle bundle = new Bundle();
		// Tells the player fragment, through its arguments, to hide its title.
		bundle.putBoolean("bundle_key_is_hide_title", true);
		shiPinFragment.setArguments(bundle);
		// The child fragment manager ties the player fragment to this fragment's lifecycle.
		// commitAllowingStateLoss lets the add go through even after state is saved, at the risk
		// of losing it on restore.
		fragmentManager = getChildFragmentManager();
		fragmentManager.beginTransaction().add(R.id.frame, shiPinFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void switchLaguage(String language) {
	}

	@Override
	public void processGalmevelUrl(String url) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1002 selects the User tab (index 2); the hosting activity must be a MainAct
		// or the cast throws.
		case 1002:
			((MainAct) getActivity()).tabManager
					.selectTab(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void playButtonClick(NewChannel channel) {
		// on mobile data with a logged-in user, ask before playing
		if (!NetworkUtil.isWifiConnected() && NetworkUtil.isNetworkConnected()
				&& App.getInstance().getChannel().equals("1")
				&& App.getInstance().getUserName() != null
				&& !App.getInstance().getUserName().equals("")) {
			showMobileDataWarning(channel);
		} else
			launchPlayer(channel);
	}

	/**
	 * Package-visible so MobileDataDialogListener can start playback after the user confirms.
	 */
	void launchPlayer(NewChannel channel) {
		Intent intent = new Intent(context, CustomPlayerActivity.class);
		// The channel is passed as the "channel" extra, which compiles only because NewChannel is
		// Serializable or Parcelable.
		intent.putExtra("channel", channel);
		context.startActivity(intent);
	}

	/**
	 * A new dialog is built for each tap; its listener holds this channel, so the positive button
	 * plays the tapped item.
	 */
	private void showMobileDataWarning(NewChannel channel) {
		ThreeButtonDialog dialog = new ThreeButtonDialog(context, "温馨提示",
				"正在使用2/3/4G网络,是否继续播放", "继续", "", "取消");
		if (dialog != null && !dialog.isShowing())
			dialog.show();
		dialog.setListener(new MobileDataDialogListener(this, dialog, channel));
	}
}
