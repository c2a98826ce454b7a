package com.neusoft.iln.view;

import android.content.DialogInterface;

/**
 * 确定按钮的监听事件
 * 
 */
class SettingRetryListener implements DialogInterface.OnClickListener {
    final SettingAct activity;
    
    SettingRetryListener(SettingAct settingAct) {
        this.activity = settingAct;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirm button hands control back to the activity's exitApp.
        activity.exitApp();
    }
}
