/*
 * Dialog button listener that only dismisses the dialog it is attached to; the stored fragment is
 * not used by the click.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    DismissClickListener2(UserFragment activityInstance) {
        this.fragment = activityInstance;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
