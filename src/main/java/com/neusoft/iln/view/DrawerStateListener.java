package com.neusoft.iln.view;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Keeps NetFragment.drawerOpen in step with the drawer, also when it is opened or closed by a
 * swipe or by the page itself, so the menu button toggles the right way.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    final NetFragment page;

    DrawerStateListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        this.page.drawerOpen = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        this.page.drawerOpen = false;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
