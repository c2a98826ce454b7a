/*
 * Dialog button handler that closes the dialog and opens FixPlaceAct, waiting for its result.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * MapFragment Open FixPlace Click Listener
 */
class OpenFixPlaceClickListener implements DialogInterface.OnClickListener {
  final MapFragment mapFragment;

  OpenFixPlaceClickListener(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    Intent intentFix = new Intent(mapFragment.context, FixPlaceAct.class);
    // The value 10 serves as both the request code and the resultCode extra, so the result comes
    // back to the fragment under request code 10.
    int requestCode = 10;
    intentFix.putExtra("resultCode", requestCode);
    mapFragment.startActivityForResult(intentFix, requestCode);

  }
}
