/*
 * Volley error callback for a map fetch: it hands the error to the fragment, then sets the refresh
 * button back to its normal refresh icon.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.neusoft.iln.R;

class ImageErrorListener implements Response.ErrorListener {

  final MapFragment mapFragment;

  ImageErrorListener(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    mapFragment.onFetchError(error);
    mapFragment.refreshButton.setImageResource(R.drawable.ic_map_refresh);
  }
}
