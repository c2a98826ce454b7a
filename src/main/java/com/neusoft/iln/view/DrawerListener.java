package com.neusoft.iln.view;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.neusoft.iln.R;

/**
 * MapFragment Drawer Listener: the drawer button shows its pressed icon while the POI list drawer
 * is open and gets its normal icon back when the drawer closes.
 */
class DrawerListener implements DrawerLayout.DrawerListener {
  final MapFragment mapFragment;

  DrawerListener(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public void onDrawerOpened(View drawerView) {
    mapFragment.drawerButton.setImageResource(R.drawable.floatdrawer_button_pressed);
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    mapFragment.drawerButton.setImageResource(R.drawable.floatdrawer_button);
  }

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {
  }

  @Override
  public void onDrawerStateChanged(int newState) {
  }
}
