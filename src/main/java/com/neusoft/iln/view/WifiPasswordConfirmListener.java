/*
 * Positive-button handler for the Wi-Fi password dialog that stores the typed password on the
 * AccessPoint and calls page.connectAp.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.neusoft.iln.R;
import com.neusoft.iln.biz.wifi.AccessPoint;
import com.neusoft.iln.util.ToastUtil;

class WifiPasswordConfirmListener implements DialogInterface.OnClickListener {
    final NetFragment page;
    final EditText input;
    final AccessPoint wifi;

    WifiPasswordConfirmListener(NetFragment page, EditText editText, AccessPoint wifi) {
        this.page = page;
        this.input = editText;
        this.wifi = wifi;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = this.input.getText().toString();
        // A password under 5 characters shows a toast, resets selectedPosition to -1 and skips the
        // connect: "abcd" fails and "abcde" passes.
        if (password.equals("") || password.length() < 5) {
            ToastUtil.showResId(this.page.context, R.string.wifi_password_length_at_least);
            this.page.selectedPosition = -1;
            return;
        }
        this.wifi.setPassword(password);
        this.page.connectAp(this.wifi);
    }
}
