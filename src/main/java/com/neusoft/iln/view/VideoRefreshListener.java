/*
 * Pull-to-refresh callback for the video tab. Pulling down calls the player fragment's webRefresh
 * and then ends the refresh indicator at once; pulling up does nothing.
 */
package com.neusoft.iln.view;

import android.widget.FrameLayout;

import com.neusoft.iln.widget.pulltorefresh.OnRefreshListener;
import com.neusoft.iln.widget.pulltorefresh.PullToRefreshBase;

class VideoRefreshListener implements
		OnRefreshListener<FrameLayout> {
	final VideoFragment fragment;

	VideoRefreshListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<FrameLayout> refreshView) {
		fragment.shiPinFragment.webRefresh();
		fragment.refreshLayout.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {

	}

}
