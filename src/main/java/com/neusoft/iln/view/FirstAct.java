/*
 * Shows a four-page swipeable intro in which each page is a WUIFirstPager built from one drawable
 * in imageResIds, with four dot views that mark the current page. onCreate builds the pager and
 * its adapter, looks up the dots, and then registers the activity as the page-change listener so
 * that onPageSelected can repaint the dots. Only the last page gets the privacy layout and its go,
 * privacy and check listeners, each constructed with this activity. Analytics page tracking starts
 * in onResume and ends in onPause.
 */
package com.neusoft.iln.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.PageViewAdapter;
import com.neusoft.iln.util.PrefUtil;
import com.neusoft.iln.widget.WUIFirstPager;

import java.util.ArrayList;
import java.util.List;

public class FirstAct extends BaseActivity implements OnPageChangeListener {

	/**
	 * The array order sets the page order, and the last entry's page is the one given the privacy
	 * controls. Adding an image moves those controls to the new last page, while the dot views and
	 * onPageSelected stay fixed at four.
	 */
	private static final int[] imageResIds = {
			R.drawable.first_page_1, R.drawable.first_page_2,
			R.drawable.first_page_3, R.drawable.first_page_4};
	private List<View> pages;
	private ViewPager pager;
	private PageViewAdapter pageAdapter;

	private ImageView dot1;
	private ImageView dot2;
	private ImageView dot3;
	private ImageView dot4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_first);
		// Must run before bindListeners(), which calls setOnPageChangeListener on the pager created
		// here.
		initPager();
		initDots();
		bindListeners();
	}

	private void initDots() {
		dot1 = (ImageView) findViewById(R.id.dot1);
		dot2 = (ImageView) findViewById(R.id.dot2);
		dot3 = (ImageView) findViewById(R.id.dot3);
		dot4 = (ImageView) findViewById(R.id.dot4);
	}

	private void bindListeners() {
		pager.setOnPageChangeListener(this);
	}

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.first_pager);
		pages = new ArrayList<View>();
		for (int i = 0; i < imageResIds.length; ++i) {
			WUIFirstPager one = new WUIFirstPager(this);
			one.setImageRes(imageResIds[i]);
			if (i == imageResIds.length - 1) {
				one.showPrivacyLayout();
				one.setGoBtn(new FirstToMainListener(this));
				one.setPrivacyBtn(new FirstToPrivacyListener(this));
				one.setPrivacyCheck(new FirstLogListener(this));
			}
			pages.add(one);
		}
		pageAdapter = new PageViewAdapter(pages);
		pager.setAdapter(pageAdapter);
	}

	// Stores the height of the visible window area in the preferences
	final void saveScreenHeight() {
		Rect visibleFrameSize = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(
				visibleFrameSize);
		// getWindowVisibleDisplayFrame leaves out areas covered by system windows such as the
		// status bar, so h is the usable window height in pixels rather than the full screen
		// height.
		int h = visibleFrameSize.height();
		PrefUtil.putInt2(App.getInstance(), "here_web_height", h);
	}

	// Key presses are ignored on this screen
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so the base Activity's own key handling does not run
		// for any key on this screen.
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Gives the dot matching the new position the selected drawable and gives the other three
		// the normal one; a position outside 0 to 3 leaves the dots unchanged. This runs only on a
		// page change, so until then the dots look as the layout defines them.
		switch (arg0) {
		case 0:
			dot1.setBackgroundResource(R.drawable.nav_frg_dot_sel);
			dot2.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot3.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot4.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			break;
		case 1:
			dot1.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot2.setBackgroundResource(R.drawable.nav_frg_dot_sel);
			dot3.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot4.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			break;
		case 2:
			dot1.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot2.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot3.setBackgroundResource(R.drawable.nav_frg_dot_sel);
			dot4.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			break;
		case 3:
			dot1.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot2.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot3.setBackgroundResource(R.drawable.nav_frg_dot_nor);
			dot4.setBackgroundResource(R.drawable.nav_frg_dot_sel);
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("First");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("First");
		AnalyticsAgent.onResume(this);
	}

}
