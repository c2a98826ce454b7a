/*
 * Dialog button handler that resets the page's selectedPosition to -1, so the Wi-Fi list accepts
 * taps again, and then dismisses the dialog.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final NetFragment page;

    CancelClickListener(NetFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.page.selectedPosition = -1;
        dialog.dismiss();
    }
}
