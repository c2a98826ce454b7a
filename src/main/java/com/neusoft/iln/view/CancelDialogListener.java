/*
 * Dialog button handler that dismisses the dialog and then resets the page's selectedPosition to
 * -1, so the Wi-Fi list takes clicks again.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final NetFragment page;

    CancelDialogListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.page.selectedPosition = -1;
    }
}
