/*
 * Item click handler that opens the detail screen for the tapped POI in the map fragment's list.
 */
package com.neusoft.iln.view;

import android.view.View;
import android.widget.AdapterView;

import com.neusoft.iln.model.PoiIntro;

/**
 * MapFragment List View Poi Item Click Listener
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {

  final MapFragment mapFragment;

  PoiItemClickListener(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position indexes pois directly, so the list must hold PoiIntro items in the order the
    // adapter shows them.
    PoiIntro poiIntro = (PoiIntro) mapFragment.pois.get(position);
    mapFragment.openDetail(poiIntro);
  }
}
