/*
 * Runnable that logs, records an analytics event, then asks the fragment to fetch nearby data
 * around its center, which is read when the task runs, not when it is built.
 */
package com.neusoft.iln.view;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.util.Logger;

class MapDataLoadRunnable implements Runnable {

  final MapFragment mapFragment;

  MapDataLoadRunnable(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public void run() {
    Logger.logDebug("MapFra", "获取数据");
    AnalyticsAgent.onEvent(App.getInstance(), "near_map_drapdata");
    mapFragment.fetchNearby(mapFragment.center);
  }
}
