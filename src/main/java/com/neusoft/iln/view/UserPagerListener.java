/*
 * Forwards pager page selections to UserFragment.selectTab, which updates the tab icons only while
 * swiping is enabled.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.common.adapter.PageChangeCallback;

class UserPagerListener extends PageChangeCallback {
    final UserFragment fragment;

    UserPagerListener(UserFragment instance) {
        this.fragment = instance;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }
}
