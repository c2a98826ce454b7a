/*
 * Dialog button listener for the settings screen that only closes its dialog and does not call
 * back into SettingAct.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;

/**
 * 取消按钮的监听事件
 * 
 */
class SettingDismissListener implements DialogInterface.OnClickListener {
    final SettingAct activity;
    
    SettingDismissListener(SettingAct settingAct) {
        this.activity = settingAct;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
