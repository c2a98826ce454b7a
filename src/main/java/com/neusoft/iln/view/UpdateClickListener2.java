/*
 * Dialog button handler that logs an update event and then opens the download address with an
 * ACTION_VIEW intent, started from the given fragment.
 */
package com.neusoft.iln.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.util.DeviceUtil;

class UpdateClickListener2 implements DialogInterface.OnClickListener {
    final UserFragment fragment;
    final String updateUrl;

    UpdateClickListener2(UserFragment instance, String url) {
        this.fragment = instance;
        this.updateUrl = url;
    }

    public void onClick(DialogInterface dialog, int id) {
        AnalyticsAgent.onEvent(App.getInstance(), "user_update_version");
        Intent intent = new Intent();
        // A "/" is always inserted, so an updateUrl that already ends in a slash yields a double
        // slash.
        intent.setData(Uri.parse(this.updateUrl + "/" + DeviceUtil.getApkName(App.getInstance())));

        intent.setAction(Intent.ACTION_VIEW);
        // Needs the fragment to be attached to an activity when the button is clicked.
        fragment.startActivity(intent);
    }
}
