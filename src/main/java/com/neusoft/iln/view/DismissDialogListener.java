/*
 * Dialog button handler that dismisses the dialog and then sets selectedPosition back to -1, which
 * lets WifiItemClickListener act on the next tap.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final NetFragment page;

    DismissDialogListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.page.selectedPosition = -1;
    }
}
