/*
 * Volley success callback for a map fetch that receives the body as a String; the fragment parses
 * it, then the refresh button gets its refresh icon back, mirroring the error path.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.R;

class ImageResponseListener implements Response.Listener<String> {

  final MapFragment mapFragment;

  ImageResponseListener(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public void onResponse(String response) {
    onImageLoaded(response);
  }

  public void onImageLoaded(String response) {
    mapFragment.parseResponse(response);
    mapFragment.refreshButton.setImageResource(R.drawable.ic_map_refresh);
  }
}
