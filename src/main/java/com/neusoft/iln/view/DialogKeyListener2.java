/*
 * Key listener for a map fragment dialog; onKey always returns false, so every key, back included,
 * still goes through the dialog's default handling.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * MapFragment Dialog Key Listener
 */
class DialogKeyListener2 implements DialogInterface.OnKeyListener {
  final MapFragment mapFragment;

  DialogKeyListener2(MapFragment mapFragment) {
    this.mapFragment = mapFragment;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    }

    return false;
  }
}
