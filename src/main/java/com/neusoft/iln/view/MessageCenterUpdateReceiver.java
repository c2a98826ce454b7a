/*
 * Broadcast receiver for MessageCenterAct that reloads messages only when the intent's
 * msg_center_is_updata extra is true; an intent without that extra defaults to false and is
 * ignored.
 */
package com.neusoft.iln.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageCenterUpdateReceiver extends BroadcastReceiver {
    final MessageCenterAct activity;

    MessageCenterUpdateReceiver(MessageCenterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        if (data.getBooleanExtra("msg_center_is_updata", false)) {
            activity.loadMessages();
        }
    }
}
