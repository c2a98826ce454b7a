/*
 * Page-change hooks that do nothing; TabPagerAdapter forwards to them and subclasses override the
 * ones they need.
 */
package com.neusoft.iln.common.adapter;

public class PageChangeCallback {

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
