/*
 * Pages a fixed list of BaseFragment objects in a ViewPager. The first time a page is needed, its
 * fragment is added to the FragmentManager and the fragment's own view is placed in the pager. The
 * constructor registers the adapter both as the pager's adapter and as its page-change listener,
 * so callers need no further wiring. Views are never removed. Selecting a page pauses the previous
 * fragment and resumes the new one, and each page event is also forwarded to an optional
 * PageChangeCallback.
 */
package com.neusoft.iln.common.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.iln.view.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<BaseFragment> pages = null;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private PageChangeCallback pageCallback;
    /**
     * Index of the page last passed to onPageSelected, starting at 0; the next selection pauses
     * the fragment at this index.
     */
    private int currentPosition = 0;

    public TabPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<BaseFragment> pages) {
        this.pages = pages;
        this.fragmentManager = fragmentManager;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    /**
     * 将当前视图与instantiateItem返回的对象进行比较
     *
     * @param arg0 视图
     * @param arg1 instantiateItem返回的对象
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * 不移除视图，已加入的Fragment视图保留在ViewPager中
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * 将要显示的Fragment加入activity中
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = this.pages.get(position);

        // 加入activity
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            // Runs the add at once so the fragment's view exists before getView is read below.
            fragmentManager.executePendingTransactions();
        }
        // 将该Fragment包含的View放到ViewPager中
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        return fragment.getView();
    }

    public void setPageCallback(PageChangeCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (pageCallback != null) {
            pageCallback.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // 暂停上一页，恢复新选中的页
        this.pages.get(currentPosition).onPause();
        if (this.pages.get(position).isAdded()) {
            this.pages.get(position).onResume();
        }
        currentPosition = position;
        if (pageCallback != null) {
            pageCallback.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (pageCallback != null) {
            pageCallback.onPageScrollStateChanged(arg0);
        }
    }

}
