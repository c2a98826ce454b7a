/*
 * Dialog button listener for the account screen that closes the dialog it belongs to when pressed,
 * without calling into AccountManagerAct.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

/**
 * 取消按钮监听事件
 * 
 * 
 */
class AccountDismissListener implements DialogInterface.OnClickListener {

    final AccountManagerAct activity;

    AccountDismissListener(AccountManagerAct accountManagerAct) {
        this.activity = accountManagerAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
