/*
 * Switches between fragments in one container when tab layouts are clicked, pairing the tab at
 * each index with the fragment at the same index of its list. The constructor makes itself the
 * click listener of every tab and selects tab 0, so fragment 0 is added at once. selectTab first
 * hides the previous fragment in its own transaction, then highlights the new tab, shows or adds
 * its fragment and records the index. A fragment is added on its first selection and afterwards
 * only hidden and shown.
 */
package com.neusoft.iln.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.util.PrefUtil;

import java.util.List;

/**
 * Fragment的切换控制类
 * 
 */
public class FragmentTabController implements OnClickListener
{
	/**
	 * -1 means no tab is selected yet, so the first selectTab call always runs and deselectTab
	 * skips the lookup.
	 */
	private int selectedIndex = -1;

	private FragmentActivity activity;

	private List<Fragment> fragments;

	private List<FrameLayout> tabLayouts;

	private int containerId;

	private Animation tabAnimation;

	private int selectedColor;

	private int unselectedColor;

	public FragmentTabController(FragmentActivity activity,
			List<Fragment> fragments, List<FrameLayout> tabLayouts, int containerId)
	{
		this.containerId = containerId;
		this.activity = activity;
		this.fragments = fragments;
		this.tabLayouts = tabLayouts;

		tabAnimation = AnimationUtils.loadAnimation(activity, R.anim.tab_anim);
		selectedColor = activity.getResources().getColor(
				R.color.tab_text_selected);
		unselectedColor = activity.getResources().getColor(
				R.color.tab_text_unselected);

		for (FrameLayout layout : this.tabLayouts)
		{
			layout.setOnClickListener(this);
		}

		selectTab(0);
	}

	@Override
	public void onClick(View v)
	{
		// Only three view ids are mapped, so tabLayouts and fragments must each hold at least
		// three entries in this order.
		switch (v.getId())
		{
		case R.id.homeLayout:
			selectTab(0);
			// 统计-切换到网络界面
			AnalyticsAgent.onEvent(App.getInstance(), "page_to_net");
			break;

		case R.id.vedioLayout:
			selectTab(1);
			// 统计-切换到视频界面
			AnalyticsAgent.onEvent(App.getInstance(), "page_to_video");
			break;
		case R.id.mineLayout:
			selectTab(2);
			// 统计-切换到用户界面
			AnalyticsAgent.onEvent(App.getInstance(), "page_to_user");
			break;
		default:
			break;
		}

	}

	public void selectTab(int index)
	{
		// Selecting the current tab again does nothing here, though onClick still logs its event.
		if (index != selectedIndex)
		{
			deselectTab(selectedIndex);

			// 选中图标
			FrameLayout layout = tabLayouts.get(index);
			// Each tab layout must have an ImageView at child 0 and a TextView at child 1. The
			// third tab also needs an ImageView at child 2.
			ImageView icon = (ImageView) layout.getChildAt(0);
			TextView text = (TextView) layout.getChildAt(1);
			icon.setSelected(true);
			text.setTextColor(selectedColor);
			// 选中“我的”页签时隐藏提示图标并记录已读
			if (index == 2)
			{
				// Hides the flag, stores the saved new_version_code under lgnore_version_code and
				// sets has_user_new to 2.
				ImageView flagImage = (ImageView) layout.getChildAt(2);
				flagImage.setVisibility(View.GONE);
				PrefUtil.putInt2(App.getInstance(), "lgnore_version_code",
						PrefUtil.getInt2(activity, "new_version_code"));
				PrefUtil.putInt2(App.getInstance(), "has_user_new", 2);
			}
			layout.startAnimation(tabAnimation);

			// 切换到选中的Fragment
			Fragment fragment = fragments.get(index);
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();

			// An added fragment was only hidden, so it is shown again and onResume is called by
			// hand to pair with the onPause in deselectTab.
			if (fragment.isAdded())
			{
				fragment.onResume();
				ft.show(fragment);
			} else
			{
				ft.add(containerId, fragment);
			}

			// commitAllowingStateLoss lets the switch run even after the activity has saved its
			// state, but then the change can be lost when the state is restored.
			ft.commitAllowingStateLoss();

			selectedIndex = index;
		}

	}

	private void deselectTab(int index)
	{
		if (index >= 0)
		{
			// 取消选中图标
			FrameLayout layout = tabLayouts.get(index);
			ImageView icon = (ImageView) layout.getChildAt(0);
			TextView text = (TextView) layout.getChildAt(1);
			icon.setSelected(false);
			text.setTextColor(unselectedColor);
			// 隐藏取消选中的Fragment
			Fragment fragment = fragments.get(index);
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();
			ft.hide(fragment);
			// hide does not pause a fragment, so onPause is called by hand.
			getFragment(index).onPause();
			ft.commitAllowingStateLoss();
		}
	}

	public Fragment getFragment(int position)
	{
		return fragments.get(position);
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

}
