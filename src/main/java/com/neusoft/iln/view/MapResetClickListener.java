/*
 * Dialog button handler that closes the dialog and recenters the map on a fixed default point when
 * there is no location fix.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

/**
 * MapFragment Reset Click Listener
 */
class MapResetClickListener implements DialogInterface.OnClickListener {

  final MapFragment mapFragment;

  MapResetClickListener(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The reset runs only while locateFlag is false and initialFlag is set; clearing initialFlag
    // keeps it from running again until something sets the flag once more.
    if (!mapFragment.locateFlag && mapFragment.initialFlag) {
      mapFragment.initialFlag = false;

      // Move the camera back to the fixed default center
      mapFragment.center = new LatLng(41.735454, 123.451996);
      // The zoom stays at whatever the fragment's zoom field holds.
      CameraUpdate cameraUpdate =
          CameraUpdateFactory.newLatLngZoom(mapFragment.center, mapFragment.zoom);
      mapFragment.aMap.animateCamera(cameraUpdate);
    }
  }
}
