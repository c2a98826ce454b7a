/*
 * Positive-button handler for the account Wi-Fi dialog. It checks the typed phone number and
 * password, and if both pass it stores them on the AccessPoint and asks the page to connect.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.neusoft.iln.R;
import com.neusoft.iln.biz.wifi.AccessPoint;
import com.neusoft.iln.util.ToastUtil;

class WifiAccountConfirmListener implements DialogInterface.OnClickListener {
    final NetFragment page;
    final EditText phoneInput;
    final EditText passwordInput;
    final AccessPoint wifi;

    WifiAccountConfirmListener(NetFragment page, EditText phoneInput, EditText passwordInput, AccessPoint wifi) {
        this.page = page;
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
        this.wifi = wifi;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phone = this.phoneInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        // The phone number must be exactly 11 characters. Any rejection shows a toast and resets
        // selectedPosition to -1, so the list accepts another tap.
        if (phone.equals("") || phone.length() != 11) {
            ToastUtil.showResId(this.page.context, R.string.wifi_account_invalid);
            this.page.selectedPosition = -1;
        } else if (password.equals("") || password.length() < 5) {
            ToastUtil.showResId(this.page.context, R.string.wifi_password_length_at_least);
            this.page.selectedPosition = -1;
        } else {
            // The phone number is stored as the access point's alias; connectAp then receives the
            // AccessPoint with both values set.
            this.wifi.setAlias(phone);
            this.wifi.setPassword(password);
            this.page.connectAp(this.wifi);
        }
    }
}
