/*
 * Handler that turns numbered messages into UI work on the map fragment: toasts, the error dialog,
 * and the end of a map data load; other codes are ignored.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;

import com.neusoft.iln.R;
import com.neusoft.iln.util.ToastUtil;

/**
 * MapFragment MessageHandler
 */
class MapMessageHandler extends Handler {

  final MapFragment mapFragment;

  MapMessageHandler(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
      case 100:// Show toast
        ToastUtil.showResId(mapFragment.context, R.string.poi_total_abnormal);
        break;

      case 2016:// Get Map Data fail
        // Clearing loadingFlag on both outcomes lets the next load start, and both outcomes end by
        // dismissing the loading indicator.
        mapFragment.loadingFlag = false;

        ToastUtil.showResId(mapFragment.context, R.string.notify_map_search_problem);

        mapFragment.dismissLoading();
        break;

      case 2015:// Get Map Data Success
        mapFragment.loadingFlag = false;

        // The counts are worked out first; the list and then the markers are redrawn from the
        // freshly loaded data.
        mapFragment.countNearby();

        mapFragment.refreshList();

        mapFragment.refreshMarkers();

        mapFragment.dismissLoading();
        break;
      case 16:// Show error dialog
        mapFragment.showErrorDialog();
        break;
      default:
        break;
    }
  }
}
